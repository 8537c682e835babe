/*
 * Passes the pager's touch events to the missed-call gesture detector without consuming them.
 */
package com.welrovel.pop.ui.fragment;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class MissedTouchListener implements OnTouchListener {
    final MissedCallFragment fragment;
    final GestureDetector detector;

    MissedTouchListener(MissedCallFragment fragment, GestureDetector detector) {
        this.fragment = fragment;
        this.detector = detector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        detector.onTouchEvent(event);
        // Returning false leaves the event to the ViewPager, so paging still works alongside
        // gesture detection.
        return false;
    }
}
