/*
 * Adds a friend to the front of the model's recent list after the server accepts the request,
 * posts a recent-list change, then calls the optional VoidCallback. Unlike AddFriendCallback,
 * mutualHash is left untouched.
 */
package com.welrovel.pop.model;

import com.welrovel.pop.AppNavigator;
import com.welrovel.pop.model.api.CHRubyAPI;

class AddRecentFriendCallback extends RetrofitCallback {

    final Model model;
    final VoidCallback callback;
    final Friend friend;

    AddRecentFriendCallback(Model model, BaseCallback callback, Friend friend, VoidCallback callback1) {
        super(callback);

        this.model = model;
        this.friend = friend;
        this.callback = callback1;
    }

    @Override
    public void handleSuccess(Object response) {
        onRecentFriendAdded((CHRubyAPI.BaseResponse) response);
    }

    public void onRecentFriendAdded(CHRubyAPI.BaseResponse response) {

        // Model change and post happen before the listener is told.
        model.recentList.add(0, friend);
        AppNavigator.postRecentListChanged();

        if (callback != null) {
            callback.onSuccess();
        }
    }
}
