/*
 * Saves the user_list from a GetUserInfoBatchResponse through the model's entity manager, then
 * calls handleSuccess on the optional inner VoidCallback, so that call comes after the save.
 */
package com.welrovel.pop.model;

import com.welrovel.pop.model.api.CHRubyAPI;

@SuppressWarnings("unchecked")
class UserInfoBatchCallback extends RetrofitCallback {

    final Model model;
    final VoidCallback callback;

    UserInfoBatchCallback(Model model, BaseCallback callback, VoidCallback innerCallback) {
        super(callback);

        this.model = model;
        this.callback = innerCallback;
    }

    @Override
    public void handleSuccess(Object response) {
        onUserInfoBatch((CHRubyAPI.GetUserInfoBatchResponse) response);
    }

    public void onUserInfoBatch(CHRubyAPI.GetUserInfoBatchResponse response) {

        // The save happens whether or not a listener is present.
        model.entityManager.saveUserInfoList(response.user_list);

        if (callback != null) {
            callback.handleSuccess();
        }
    }
}
