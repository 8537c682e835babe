/*
 * Replaces the model's missed list with the friend_list from a GetFriendListResponse, in the order
 * received, then posts a missed-list change; there is no listener to notify.
 */
package com.welrovel.pop.model;

import com.welrovel.pop.AppNavigator;
import com.welrovel.pop.model.api.CHRubyAPI;

class MissedListCallback extends RetrofitCallback {

    final Model model;

    MissedListCallback(Model model, BaseCallback callback) {
        super(callback);

        this.model = model;
    }

    @Override
    public void handleSuccess(Object response) {
        onMissedListLoaded((CHRubyAPI.GetFriendListResponse) response);
    }

    public void onMissedListLoaded(CHRubyAPI.GetFriendListResponse response) {

        // Cleared first, so an empty friend_list leaves the list empty; a null friend_list throws
        // in the loop after the clear.
        model.missedList.clear();
        for (Friend f : response.friend_list) {
            model.missedList.add(f);
        }

        AppNavigator.postMissedListChanged();
    }
}
