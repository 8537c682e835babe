/*
 * Detects a leftward drag on the last missed-call page. It then removes that entry from the model
 * and returns the main pager to page 1. Every other gesture is ignored.
 */
package com.welrovel.pop.ui.fragment;

import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;

import com.welrovel.pop.ui.activity.ActivityStack;
import com.welrovel.pop.model.Friend;
import com.welrovel.pop.model.Model;

class MissedGestureListener implements OnGestureListener {
    final MissedCallFragment fragment;

    MissedGestureListener(MissedCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // e2 left of e1 means a leftward drag, and the current page being count - 1 means there is
        // no page to move to. Pager and adapter are checked for null first.
        if (e2.getX() - e1.getX() < 0 && fragment.pager != null
                && fragment.pager.getAdapter() != null
                && fragment.pager.getCurrentItem() == fragment.pager.getAdapter().getCount() - 1) {
            // Index into the fragment's copy, which still matches the pager's pages because the
            // model deletion below does not change it.
            Friend friend = fragment.missedList.get(fragment.pager.getCurrentItem());
            Model.sharedModel().deleteMissed(friend, null);
            ActivityStack.findMainActivity().pager.setCurrentItem(1,
                    true);
            // Returning true marks the scroll as handled, though the touch listener still returns
            // false to the pager.
            return true;
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
