package com.welrovel.pop;

import android.app.AlertDialog;

/**
 * Closes a timed alert, unless it was closed already.
 */
final class DismissDialogRunnable implements Runnable {
	final AlertDialog dialog;

	DismissDialogRunnable(AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
