/*
 * Rebuilds mutualHash from a GetFriendListResponse, with each friend keyed by its uid. It then
 * posts a friend-list change and notifies the optional VoidCallback.
 */
package com.welrovel.pop.model;

import com.welrovel.pop.AppNavigator;
import com.welrovel.pop.model.api.CHRubyAPI;

class MutualListCallback extends RetrofitCallback {

    final Model model;
    final VoidCallback callback;

    MutualListCallback(Model model, BaseCallback callback, VoidCallback callback1) {
        super(callback);

        this.model = model;
        this.callback = callback1;
    }

    @Override
    public void handleSuccess(Object response) {
        onMutualListLoaded((CHRubyAPI.GetFriendListResponse) response);
    }

    @SuppressWarnings("unchecked")
    public void onMutualListLoaded(CHRubyAPI.GetFriendListResponse response) {

        // Cleared before filling, so any uid absent from the reply drops out, and an empty
        // friend_list leaves the map empty.
        model.mutualHash.clear();
        for (Friend f : response.friend_list) {
            model.mutualHash.put(f.uid, f);
        }

        AppNavigator.postFriendListChanged();

        if (callback != null) {
            callback.onSuccess();
        }
    }
}
