/*
 * On a successful add-friend reply, puts the friend at the front of the model's recent list and
 * into mutualHash under its uid. It then posts a recent-list change and notifies the optional
 * VoidCallback.
 */
package com.welrovel.pop.model;

import com.welrovel.pop.AppNavigator;
import com.welrovel.pop.model.api.CHRubyAPI;

class AddFriendCallback extends RetrofitCallback {

    final Model model;
    final VoidCallback callback;
    final Friend friend;

    AddFriendCallback(Model model, BaseCallback callback, Friend friend, VoidCallback callback1) {
        super(callback);

        this.model = model;
        this.friend = friend;
        this.callback = callback1;
    }

    @Override
    public void handleSuccess(Object response) {
        onFriendAdded((CHRubyAPI.BaseResponse) response);
    }

    public void onFriendAdded(CHRubyAPI.BaseResponse response) {

        // Index 0 puts the newest friend first, and both collections are updated before the
        // listener fires, so its onSuccess already sees the friend.
        model.recentList.add(0, friend);
        model.mutualHash.put(friend.uid, friend);
        AppNavigator.postRecentListChanged();

        if (callback != null) {
            callback.onSuccess();
        }
    }
}
