/*
 * Pull-to-refresh listener for the friend picker: a pull down asks the shared model to sync with
 * the server, and a pull up does nothing.
 */
package com.welrovel.pop.ui.fragment;

import android.widget.ListView;

import com.welrovel.pop.model.Model;
import com.welrovel.pop.ui.widget.pulltorefresh.OnRefreshListener2;
import com.welrovel.pop.ui.widget.pulltorefresh.PullToRefreshBase;

class FriendsRefreshListener implements OnRefreshListener2<ListView> {
    final SelectFriendFragment fragment;

    FriendsRefreshListener(SelectFriendFragment selectFriendFragment) {
        this.fragment = selectFriendFragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> ptrBase) {
        // The refresh indicator is not stopped here; SelectFriendFragment.refreshFriends ends it
        // with onRefreshComplete.
        Model.sharedModel().syncServer();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> ptrBase) {

    }
}
