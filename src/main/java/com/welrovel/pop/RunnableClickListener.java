package com.welrovel.pop;

import android.content.DialogInterface;

/**
 * Runs the action of an alert button, if there is one.
 */
final class RunnableClickListener implements DialogInterface.OnClickListener {
	final Runnable action;

	RunnableClickListener(Runnable action) {
		this.action = action;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (action != null) {
			action.run();
		}
	}
}
