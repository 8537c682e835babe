/*
 * Replaces the model's recent list with the friend_list of a GetFriendListResponse in the order
 * received and posts a recent-list change; it takes no listener of its own.
 */
package com.welrovel.pop.model;

import com.welrovel.pop.AppNavigator;
import com.welrovel.pop.model.api.CHRubyAPI;

class RecentListCallback extends RetrofitCallback {

    final Model model;

    RecentListCallback(Model model, BaseCallback callback) {
        super(callback);

        this.model = model;
    }

    @Override
    public void handleSuccess(Object response) {
        onRecentListLoaded((CHRubyAPI.GetFriendListResponse) response);
    }

    public void onRecentListLoaded(CHRubyAPI.GetFriendListResponse response) {

        // Cleared first, so the list mirrors the reply exactly and an empty friend_list empties
        // it.
        model.recentList.clear();
        for (Friend f : response.friend_list) {
            model.recentList.add(f);
        }

        AppNavigator.postRecentListChanged();
    }
}
