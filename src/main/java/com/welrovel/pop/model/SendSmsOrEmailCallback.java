/*
 * On a successful SendSMSOrEmailResponse, signals success to the inner VoidCallback without
 * reading the reply. That callback has no null check, so it must be supplied.
 */
package com.welrovel.pop.model;

import com.welrovel.pop.model.api.CHRubyAPI;

@SuppressWarnings("unchecked")
class SendSmsOrEmailCallback extends RetrofitCallback {

    final Model model;
    final VoidCallback callback;

    SendSmsOrEmailCallback(Model model, BaseCallback callback, VoidCallback innerCallback) {
        super(callback);

        this.model = model;
        this.callback = innerCallback;
    }

    @Override
    public void handleSuccess(Object response) {
        onSmsOrEmailSent((CHRubyAPI.SendSMSOrEmailResponse) response);
    }

    public void onSmsOrEmailSent(CHRubyAPI.SendSMSOrEmailResponse response) {

        callback.onSuccess();
    }
}
