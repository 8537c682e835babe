/*
 * Turns gestures on the caption into a drag or a tap, and only while a photo is shown (state 8).
 * In any other state both handlers return false.
 */
package com.welrovel.pop.ui.fragment;

import android.content.ClipData;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class CaptionGestureListener extends GestureDetector.SimpleOnGestureListener {
	final CallFragment fragment;

	CaptionGestureListener(CallFragment callFragment) {
		fragment = callFragment;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		boolean result = false;
		if (fragment.callState == 8) {
			// The limits are computed once, while minCaptionY is still 0. The top limit is the
			// name label's y plus twice its height, and the bottom limit is the button row's y
			// minus the caption height. For example, a label at 100 with height 50 gives 200, and
			// a row at 1500 with a 135 px caption gives 1365.
			if (fragment.minCaptionY == 0) {
				fragment.minCaptionY = fragment.incomingName.getY() + fragment.incomingName.getHeight() * 2;
				fragment.maxCaptionY = fragment.callButtonLayout.getY() - fragment.callCaption.getHeight();
			}
			// The clip data is empty and the default shadow is used. CallFragment.onDrag on the
			// photo receives the drag and moves the caption.
			fragment.callCaption.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(),
					fragment.callCaption, 0);
			result = true;
		}
		return result;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		boolean handled = false;
		if (fragment.callState == 8) {
			handled = true;
			// A confirmed single tap opens or closes caption editing.
			fragment.toggleCaptionEdit();
		}
		return handled;
	}
}
