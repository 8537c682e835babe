/*
 * Finishes CallFragment.animatePhotoOut. When the shrink animation ends, it clears and hides the
 * photo, restores its scale, and then reports success to the callback.
 */
package com.welrovel.pop.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.welrovel.pop.model.VoidCallback;

class PhotoShrinkListener extends AnimatorListenerAdapter {
	final CallFragment fragment;
	final VoidCallback callback;

	PhotoShrinkListener(CallFragment callFragment, VoidCallback voidCallback) {
		fragment = callFragment;
		callback = voidCallback;
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		fragment.incomingPhoto.setImageBitmap(null);
		fragment.incomingPhoto.setVisibility(View.GONE);
		fragment.incomingPhoto.setScaleX(1);
		fragment.incomingPhoto.setScaleY(1);
		// Runs only after the photo is reset, so the caller sees a clean view. A null callback is
		// not checked.
		callback.handleSuccess();
	}
}
