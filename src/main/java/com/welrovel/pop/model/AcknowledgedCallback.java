/*
 * Turns a successful reply into a bare success signal. handleSuccess casts the reply to
 * CHRubyAPI.BaseResponse, and onAcknowledged passes only the fact of success to the VoidCallback,
 * if one was given.
 */
package com.welrovel.pop.model;

import com.welrovel.pop.model.api.CHRubyAPI;

class AcknowledgedCallback extends RetrofitCallback {

    final Model model;
    final VoidCallback callback;

    /**
     * The first BaseCallback goes to the RetrofitCallback constructor; callback1 is the caller's
     * own listener and may be null.
     */
    AcknowledgedCallback(Model model, BaseCallback callback, VoidCallback callback1) {
        super(callback);

        this.model = model;
        this.callback = callback1;
    }

    @Override
    public void handleSuccess(Object response) {
        onAcknowledged((CHRubyAPI.BaseResponse) response);
    }

    public void onAcknowledged(CHRubyAPI.BaseResponse response) {

        if (callback != null) {
            callback.onSuccess();
        }
    }
}
