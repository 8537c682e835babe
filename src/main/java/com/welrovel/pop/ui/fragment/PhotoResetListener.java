/*
 * Runs when the photo's shrink animation ends in state 2. It clears and hides the photo and
 * restores the scale to 1.
 */
package com.welrovel.pop.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class PhotoResetListener extends AnimatorListenerAdapter {
	final CallFragment fragment;

	PhotoResetListener(CallFragment callFragment) {
		fragment = callFragment;
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		fragment.incomingPhoto.setImageBitmap(null);
		fragment.incomingPhoto.setVisibility(View.GONE);
		// The scale is put back so the next photo shown does not stay shrunk at zero.
		fragment.incomingPhoto.setScaleX(1);
		fragment.incomingPhoto.setScaleY(1);
	}
}
