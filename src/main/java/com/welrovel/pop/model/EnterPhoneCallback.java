/*
 * Same flow as the email entry, but for a phone reply. The CHCallback receives the response before
 * any model change. A user with a non-null uid becomes model.user, is saved, starts the call
 * manager session and triggers a server sync.
 */
package com.welrovel.pop.model;

import com.welrovel.pop.model.api.CHRubyAPI;

@SuppressWarnings("unchecked")
class EnterPhoneCallback extends RetrofitCallback {

    final Model model;
    final CHCallback callback;

    EnterPhoneCallback(Model model, BaseCallback callback, CHCallback callback1) {
        super(callback);

        this.model = model;
        this.callback = callback1;
    }

    @Override
    public void handleSuccess(Object response) {
        onEnterPhone((CHRubyAPI.EnterPhoneResponse) response);
    }

    public void onEnterPhone(CHRubyAPI.EnterPhoneResponse response) {
        callback.onSuccess(response);

        if (response.user != null && response.user.uid != null) {
            model.user = response.user;

            // The stored notification flag is true only for the value 1. settings is dereferenced
            // here, so it must be present whenever a user with a uid is.
            model.entityManager.saveUser(model.user, response.settings.notification == 1);
            model.initCallManagerSession();
            model.syncServer();
        }
    }
}
