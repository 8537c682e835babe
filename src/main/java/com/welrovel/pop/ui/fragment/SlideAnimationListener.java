/*
 * Runs when the invite screen's bottom bar finishes hiding. It sets the bar's label and icon for
 * the chosen mode, then slides the bar back into view.
 */
package com.welrovel.pop.ui.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;

import com.welrovel.pop.R;

class SlideAnimationListener implements AnimationListener {
	final InviteFragment fragment;
	final boolean showInvites;


	SlideAnimationListener(InviteFragment fragment, boolean showInvites) {
		this.fragment = fragment;
		this.showInvites = showInvites;
	}


	@Override
	public void onAnimationStart(Animation animation) {

	}


	@Override
	public void onAnimationRepeat(Animation animation) {

	}


	@Override
	public void onAnimationEnd(Animation animation) {
		// True shows the send-invites label with its icon, and false shows Done without the icon.
		if (showInvites) {
			fragment.doneText.setText(R.string.label_send_invites);
			fragment.iconView.setVisibility(View.VISIBLE);
		}
		else {
			fragment.doneText.setText(R.string.text_done);
			fragment.iconView.setVisibility(View.GONE);
		}
		// Starts one bar-height below and moves to 0, so the bar rises into place over 250 ms.
		TranslateAnimation anim = new TranslateAnimation(0.f, 0.f, fragment.bottomBar.getHeight(), 0.f);
		anim.setDuration(140 + 110);
		fragment.bottomBar.startAnimation(anim);
	}
}
