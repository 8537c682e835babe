/*
 * Handles the reply to entering an email. The CHCallback always gets the full response first. Only
 * when the reply carries a user with a uid does the model adopt that user, save it with its
 * notification setting, start the call manager session and sync with the server.
 */
package com.welrovel.pop.model;

import com.welrovel.pop.model.api.CHRubyAPI;

@SuppressWarnings("unchecked")
class EnterEmailCallback extends RetrofitCallback {

    final Model model;
    final CHCallback callback;

    EnterEmailCallback(Model model, BaseCallback callback, CHCallback callback1) {
        super(callback);

        this.model = model;
        this.callback = callback1;
    }

    @Override
    public void handleSuccess(Object response) {
        onEnterEmail((CHRubyAPI.EnterEmailResponse) response);
    }

    public void onEnterEmail(CHRubyAPI.EnterEmailResponse response) {
        callback.onSuccess(response);

        if (response.user != null && response.user.uid != null) {
            model.user = response.user;

            // notification == 1 maps the numeric setting to a boolean, so any other value, such as
            // 0, saves false. response.settings must be non-null on this path.
            model.entityManager.saveUser(model.user, response.settings.notification == 1);
            model.initCallManagerSession();
            model.syncServer();
        }
    }
}
