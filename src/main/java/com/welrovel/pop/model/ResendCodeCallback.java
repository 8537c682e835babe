/*
 * Handles the resend-code response. Once RetrofitCallback has confirmed status 0, it calls the
 * VoidCallback's handleSuccess; errors go to the base callback given to the constructor.
 */
package com.welrovel.pop.model;

import com.welrovel.pop.model.api.CHRubyAPI;

class ResendCodeCallback extends RetrofitCallback<CHRubyAPI.ResendCodeResponse> {

    final Model model;
    final VoidCallback callback;

    ResendCodeCallback(Model model, BaseCallback baseCallback, final VoidCallback callback) {
        super(baseCallback);
        this.model = model;
        this.callback = callback;
    }

    @Override
    public void handleSuccess(CHRubyAPI.ResendCodeResponse resendCodeResponse) {
        handleResendCode(resendCodeResponse);
    }

    public void handleResendCode(CHRubyAPI.ResendCodeResponse response) {
        callback.handleSuccess();
    }

}
