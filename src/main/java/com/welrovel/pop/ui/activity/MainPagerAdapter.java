/*
 * Supplies the three fragments of CHMainActivity's pager and keeps a field for each, so the
 * activity and handler can reach them by position. getItem creates a fragment lazily.
 * instantiateItem then overwrites the field with the instance the fragment manager actually
 * attached, which after a restore can be a re-created fragment rather than the one getItem made.
 */
package com.welrovel.pop.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.welrovel.pop.model.Model;
import com.welrovel.pop.ui.fragment.AddFriendsFragment;
import com.welrovel.pop.ui.fragment.CallFragment;
import com.welrovel.pop.ui.fragment.MissedCallFragment;

class MainPagerAdapter extends FragmentPagerAdapter {
    final CHMainActivity activity;

    public AddFriendsFragment recentFragment;
    public CallFragment mainFragment;
    public MissedCallFragment thirdFragment;

    public MainPagerAdapter(CHMainActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
        // Relies on activity.pager already being assigned. Swiping right to the missed page is
        // allowed only when at least one missed call exists.
        if (Model.sharedModel().missedList.size() > 0) {
            activity.pager.setSwipeRightEnabled(true);
        } else {
            activity.pager.setSwipeRightEnabled(false);
        }
    }

    @Override
    public int getCount() {
        // Positions run from 0 to 2, and getItem returns null for any other position.
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0: {
                if (recentFragment == null) {
                    recentFragment = new AddFriendsFragment();
                }
                return recentFragment;
            }
            case 1: {
                if (mainFragment == null) {
                    mainFragment = new CallFragment();
                }
                return mainFragment;
            }
            case 2: {
                if (thirdFragment == null) {
                    thirdFragment = new MissedCallFragment();
                }
                return thirdFragment;
            }
        }
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter reuses a fragment already in the manager under this position's tag
        // before it falls back to getItem. Syncing the field here keeps it pointing at the
        // attached instance.
        Fragment f = (Fragment) super.instantiateItem(container, position);
        if (position == 0) {
            recentFragment = (AddFriendsFragment) f;
        } else if (position == 1) {
            mainFragment = (CallFragment) f;
        } else if (position == 2) {
            thirdFragment = (MissedCallFragment) f;
        }
        return f;
    }
}
