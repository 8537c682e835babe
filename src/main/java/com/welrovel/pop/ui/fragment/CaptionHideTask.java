/*
 * Hides the caption placeholder 2 seconds after a photo is shown. CallFragment.switchState posts
 * it on the main handler.
 */
package com.welrovel.pop.ui.fragment;

import android.app.Activity;
import android.view.View;

class CaptionHideTask implements Runnable {
	final CallFragment fragment;

	CaptionHideTask(CallFragment callFragment) {
		fragment = callFragment;
	}

	@Override
	public void run() {
		Activity activity = fragment.getActivity();
		// The caption is left alone if the fragment is detached, the user is editing, or text has
		// been typed.
		if (activity != null && activity.getCurrentFocus() != fragment.callCaption
				&& fragment.callCaption.getText().length() == 0) {
			fragment.callCaption.setVisibility(View.GONE);
		}
	}
}
