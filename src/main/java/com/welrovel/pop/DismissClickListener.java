package com.welrovel.pop;

import android.content.DialogInterface;

/**
 * A button that only closes its alert.
 */
final class DismissClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
