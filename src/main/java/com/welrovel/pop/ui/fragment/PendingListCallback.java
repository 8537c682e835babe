/*
 * Fills the pending list from a server friend list response, replacing whatever the adapter held.
 */
package com.welrovel.pop.ui.fragment;

import com.welrovel.pop.model.BaseCallback;
import com.welrovel.pop.model.Friend;
import com.welrovel.pop.model.RetrofitCallback;
import com.welrovel.pop.model.api.CHRubyAPI;

class PendingListCallback extends RetrofitCallback {
	final AddFriendFragment fragment;
	
	PendingListCallback(AddFriendFragment fragment, BaseCallback callback) {
		super(callback);
		this.fragment = fragment;
	}

	@Override
	public void handleSuccess(Object data) {
		onFriendListLoaded((CHRubyAPI.GetFriendListResponse) data);
	}

	public void onFriendListLoaded(CHRubyAPI.GetFriendListResponse data) {
        // Clearing first makes the adapter mirror friend_list, in the same order, instead of
        // adding to the old rows.
        fragment.adapter.clear();
        for (Friend friend : data.friend_list) {
            fragment.adapter.add(friend);
        }
        fragment.adapter.notifyDataSetChanged();
	}
}
