package com.welrovel.pop;

import android.content.DialogInterface;

/**
 * The cancel button of showAlertWithCancel; the twin of AskContactsClickListener.
 */
final class ActionDialogClickListener implements DialogInterface.OnClickListener {
	/**
	 * Holds the message id passed by showAlertWithCancel, not a title.
	 */
	final int titleRes;
	final Runnable onCancel;

	ActionDialogClickListener(int title, Runnable action) {
		titleRes = title;
		onCancel = action;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A refused address-book access is logged before the cancel action runs.
		if (titleRes == R.string.text_access_contacts_dialog) {
			com.growmobile.GrowMobileSDK.a_2.a("ASK_CONTACTS", "0");
		}

		if (onCancel != null) {
			onCancel.run();
		}
	}
}
