/*
 * Alert action passed to AppNavigator.showAlert from CallFragment.showShareDialogIfNeeded. It
 * opens the share chooser from the main activity it was given.
 */
package com.welrovel.pop.ui.fragment;

import com.welrovel.pop.ui.activity.CHMainActivity;
import com.welrovel.pop.util.ShareHelper;

class ShareDialogTask implements Runnable {
	final CallFragment fragment;
	final CHMainActivity activity;

	ShareDialogTask(CallFragment callFragment, CHMainActivity chMainActivity) {
		fragment = callFragment;
		activity = chMainActivity;
	}

	@Override
	public void run() {
		ShareHelper.showShareChooser(activity);
	}
}
