/*
 * Removes a friend from the model's recent list once the server confirms the deletion, then posts
 * a recent-list change and notifies the optional VoidCallback. mutualHash and the missed list stay
 * as they are.
 */
package com.welrovel.pop.model;

import com.welrovel.pop.AppNavigator;
import com.welrovel.pop.model.api.CHRubyAPI;

class DeleteRecentFriendCallback extends RetrofitCallback {

    final Model model;
    final VoidCallback callback;
    final Friend friend;

    DeleteRecentFriendCallback(Model model, BaseCallback callback, Friend friend, VoidCallback callback1) {
        super(callback);

        this.model = model;
        this.friend = friend;
        this.callback = callback1;
    }

    @Override
    public void handleSuccess(Object response) {
        onFriendDeleted((CHRubyAPI.BaseResponse) response);
    }

    public void onFriendDeleted(CHRubyAPI.BaseResponse response) {

        // Removal is by uid through model.deleteUserFromList, so the Friend held here need not be
        // the same instance as the one in the list.
        model.deleteUserFromList(friend.uid, model.recentList);
        AppNavigator.postRecentListChanged();

        if (callback != null) {
            callback.onSuccess();
        }
    }
}
