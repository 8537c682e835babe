/*
 * On a successful logout reply, runs model.clearForLogout and only then calls the optional
 * VoidCallback, so the listener runs after the model has been cleared.
 */
package com.welrovel.pop.model;

import com.welrovel.pop.model.api.CHRubyAPI;

@SuppressWarnings("unchecked")
class LogoutCallback extends RetrofitCallback {

    final Model model;
    final VoidCallback callback;

    LogoutCallback(Model model, BaseCallback callback, VoidCallback callback1) {
        super(callback);

        this.model = model;
        this.callback = callback1;
    }

    @Override
    public void handleSuccess(Object response) {
        onLogout((CHRubyAPI.LogoutResponse) response);
    }

    public void onLogout(CHRubyAPI.LogoutResponse response) {

        model.clearForLogout();

        if (callback != null) {
            callback.onSuccess();
        }
    }
}
