/*
 * After the server removes a friend, purges that uid from three model collections in turn:
 * mutualHash, the recent list and the missed list. It posts the matching change event after each,
 * then calls the optional VoidCallback.
 */
package com.welrovel.pop.model;

import com.welrovel.pop.AppNavigator;
import com.welrovel.pop.model.api.CHRubyAPI;

class RemoveFriendCallback extends RetrofitCallback {

    final Model model;
    final VoidCallback callback;
    final Friend friend;

    RemoveFriendCallback(Model model, BaseCallback callback, Friend friend, VoidCallback callback1) {
        super(callback);

        this.model = model;
        this.friend = friend;
        this.callback = callback1;
    }

    @Override
    public void handleSuccess(Object response) {
        onFriendRemoved((CHRubyAPI.BaseResponse) response);
    }

    public void onFriendRemoved(CHRubyAPI.BaseResponse response) {

        // Each removal is followed by its own post, so observers of a list hear of it right after
        // that list changes.
        model.mutualHash.remove(friend.uid);
        AppNavigator.postFriendListChanged();

        model.deleteUserFromList(friend.uid, model.recentList);
        AppNavigator.postRecentListChanged();

        model.deleteAllUserFromList(friend.uid, model.missedList);
        AppNavigator.postMissedListChanged();

        if (callback != null) {
            callback.onSuccess();
        }
    }
}
