/*
 * Opens the friend picker on the select button by pushing a new SelectFriendFragment.
 */
package com.welrovel.pop.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.welrovel.pop.AppNavigator;

class SelectTouchListener implements View.OnTouchListener {
	final CallFragment fragment;

	SelectTouchListener(CallFragment callFragment) {
		fragment = callFragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the first touch-down opens the picker. Every event is consumed, so the rest of the
		// gesture cannot open it again.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			AppNavigator.addFragmentPushUp(new SelectFriendFragment());
		}
		return true;
	}
}
