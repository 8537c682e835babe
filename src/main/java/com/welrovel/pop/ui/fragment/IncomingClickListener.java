/*
 * Handles a tap on the incoming-call prompt: the prompt is hidden and then the runnable given to
 * showIncomingCall runs.
 */
package com.welrovel.pop.ui.fragment;

import android.view.View;

class IncomingClickListener implements View.OnClickListener {
	final CallFragment fragment;
	final Runnable onConfirm;

	IncomingClickListener(CallFragment callFragment, Runnable runnable) {
		fragment = callFragment;
		onConfirm = runnable;
	}

	@Override
	public void onClick(View v) {
		fragment.incomingCallLayout.setVisibility(View.GONE);
		// A null runnable is allowed and only hides the prompt.
		if (onConfirm != null) {
			onConfirm.run();
		}
	}
}
