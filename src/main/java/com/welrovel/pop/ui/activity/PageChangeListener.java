/*
 * Reacts to page changes in CHMainActivity's pager. Selecting page 1 shows the call page's recent
 * tutorial, and selecting any page but 0 ends a pending onboarding. When scrolling settles it sets
 * right-swipe permission per page: off on page 2, recomputed by refreshMissed on page 1, and on at
 * page 0, which also loads the InviteFragment adapter.
 */
package com.welrovel.pop.ui.activity;

import android.support.v4.view.ViewPager;

import com.welrovel.pop.R;
import com.welrovel.pop.ui.fragment.InviteFragment;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final CHMainActivity activity;

    PageChangeListener(CHMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 1) {
            activity.getMainFragment().showRecentTutorial();
        }
        if (position != 0) {
            activity.onboardingPending = false;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Works only once scrolling is idle, so the swipe rule is not changed mid-drag.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (activity.pager.getCurrentItem() == 2) {
                // To third page
                activity.pager.setSwipeRightEnabled(false);
            } else {
                if (activity.pager.getCurrentItem() == 1) {
                    activity.refreshMissed();
                } else  {
                    // To first page
                    activity.pager.setSwipeRightEnabled(true);
                    InviteFragment invite = (InviteFragment) activity.getSupportFragmentManager().findFragmentById(R.id.invite_view);
                    if (invite != null) {
                        invite.loadAdapter();
                    }
                }
            }
        }
    }
}
