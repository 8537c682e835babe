/*
 * CHMainActivity installs this handler as AppNavigator.uiHandler, and it turns message codes into
 * UI refreshes on the main pager's fragments. It holds the activity weakly, so a handler left in
 * AppNavigator does not keep a destroyed activity alive. Messages are skipped once the activity is
 * gone or finishing.
 */
package com.welrovel.pop.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.welrovel.pop.AppNavigator;
import com.welrovel.pop.ui.fragment.CallFragment;
import com.welrovel.pop.ui.fragment.SelectFriendFragment;

import java.lang.ref.WeakReference;

class MainHandler extends Handler {
    WeakReference<CHMainActivity> activityRef;

    MainHandler(CHMainActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        CHMainActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            super.handleMessage(msg);
            return;
        }
        MainPagerAdapter adapter = (MainPagerAdapter) activity.pager.getAdapter();
        // Code 100 refreshes the call page's select button and recent list. Code 101 refreshes the
        // missed-call views. Code 102 refreshes the select button plus any SelectFriendFragment
        // found under its class-name tag. Other codes change nothing.
        if (msg.what == 100) {
            CallFragment fr = (CallFragment) adapter.getItem(1);
            fr.updateSelectButton();
            fr.refreshRecentList();
        } else if (msg.what == 101) {
            // On missed
            activity.refreshMissed();
        } else if (msg.what == 102) {
            CallFragment fr = (CallFragment) adapter.getItem(1);
            fr.updateSelectButton();
            Fragment fragment = AppNavigator.fragmentManager.findFragmentByTag(SelectFriendFragment.class.getName());
            if (fragment != null) {
                ((SelectFriendFragment) fragment).refreshFriends();
            }
        }
        super.handleMessage(msg);
    }
}
