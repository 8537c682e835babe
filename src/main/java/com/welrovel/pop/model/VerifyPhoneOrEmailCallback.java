/*
 * After verification, adopts the returned user as model.user and saves it with its notification
 * flag. It then syncs with the server, starts the call manager session and passes the response to
 * the CHCallback last.
 */
package com.welrovel.pop.model;

import com.welrovel.pop.model.api.CHRubyAPI;

@SuppressWarnings("unchecked")
class VerifyPhoneOrEmailCallback extends RetrofitCallback {

    final Model model;
    final CHCallback callback;

    VerifyPhoneOrEmailCallback(Model model, BaseCallback callback, CHCallback innerCallback) {
        super(callback);

        this.model = model;
        this.callback = innerCallback;
    }

    @Override
    public void handleSuccess(Object response) {
        onVerifyPhoneOrEmail((CHRubyAPI.VerifyPhoneOrEmailResponse) response);
    }

    public void onVerifyPhoneOrEmail(CHRubyAPI.VerifyPhoneOrEmailResponse response) {

        model.user = response.user;

        // notification == 1 saves true; any other value saves false.
        model.entityManager.saveUser(model.user, response.settings.notification == 1);

        // Sync starts before initCallManagerSession here, the reverse of the enter-phone and
        // enter-email handlers.
        model.syncServer();

        model.initCallManagerSession();

        callback.onSuccess(response);
    }
}
