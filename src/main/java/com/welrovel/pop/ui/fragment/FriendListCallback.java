/*
 * Retrofit callback that replaces a request fragment's list with the friends in a
 * GetFriendListResponse. handleSuccess casts the response and hands it to updateFriends.
 * updateFriends rebuilds the fragment's requests list, reloads the adapter from it, notifies the
 * adapter and refreshes the count.
 */
package com.welrovel.pop.ui.fragment;

import com.welrovel.pop.model.BaseCallback;
import com.welrovel.pop.model.Friend;
import com.welrovel.pop.model.RetrofitCallback;
import com.welrovel.pop.model.api.CHRubyAPI;

class FriendListCallback extends RetrofitCallback {

    final RequestFragment fragment;

    FriendListCallback(RequestFragment requestFragment, BaseCallback baseCallback) {
        super(baseCallback);
        this.fragment = requestFragment;
    }

    @Override
    public void handleSuccess(Object response) {
        updateFriends((CHRubyAPI.GetFriendListResponse) response);
    }

    /**
     * An empty friend_list leaves both the requests list and the adapter empty.
     */
    public void updateFriends(CHRubyAPI.GetFriendListResponse response) {
        fragment.requests.clear();
        for (Friend friend : response.friend_list) {
            fragment.requests.add(friend);
        }
        // Refilled from requests rather than from the response, so the adapter holds exactly the
        // same friends in the same order.
        fragment.adapter.clear();
        fragment.adapter.addAll(fragment.requests);
        fragment.adapter.notifyDataSetChanged();
        fragment.updateCount();
    }

}
