/*
 * Handles the call button on a missed-call page by switching the main pager to page 1 and then
 * calling that friend by uid and name.
 */
package com.welrovel.pop.ui.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.welrovel.pop.CallController;
import com.welrovel.pop.model.Friend;
import com.welrovel.pop.ui.activity.ActivityStack;

class CallClickListener implements OnClickListener {
    final MissedCallPagerAdapter adapter;
    final Friend friend;

    CallClickListener(MissedCallPagerAdapter adapter, Friend friend) {
        this.adapter = adapter;
        this.friend = friend;
    }

    @Override
    public void onClick(View v) {
        ActivityStack.findMainActivity().pager.setCurrentItem(1);
        CallController.callPeer(friend.uid, friend.name);
    }
}
