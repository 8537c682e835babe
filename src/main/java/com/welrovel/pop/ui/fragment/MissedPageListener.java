/*
 * Deletes missed calls from the model as the user pages past them, each time paging settles.
 */
package com.welrovel.pop.ui.fragment;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.welrovel.pop.model.Friend;
import com.welrovel.pop.model.Model;

class MissedPageListener implements OnPageChangeListener {
    final MissedCallFragment fragment;

    MissedPageListener(MissedCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // The page before the current one is the entry just swiped past. Settling on page 2
            // deletes entry 1, and page 0 gives -1 and deletes nothing.
            int deletePosition = fragment.pager.getCurrentItem() - 1;
            if (deletePosition >= 0 && deletePosition < fragment.missedList.size()) {
                Friend friend = fragment.missedList.get(deletePosition);
                // Only the model changes. The fragment's copy keeps the entry, so positions stay
                // stable until refreshMissed.
                Model.sharedModel().deleteMissed(friend, null);
            }
        }
    }


}
