/*
 * Casts a successful reply to CHRubyAPI.BaseResponse and, when a VoidCallback was given, calls its
 * onSuccess. No model state changes, and the reply's contents are ignored.
 */
package com.welrovel.pop.model;

import com.welrovel.pop.model.api.CHRubyAPI;

class CompletedCallback extends RetrofitCallback {

    final Model model;
    final VoidCallback callback;

    CompletedCallback(Model model, BaseCallback callback, VoidCallback callback1) {
        super(callback);

        this.model = model;
        this.callback = callback1;
    }

    @Override
    public void handleSuccess(Object response) {
        onCompleted((CHRubyAPI.BaseResponse) response);
    }

    public void onCompleted(CHRubyAPI.BaseResponse response) {

        if (callback != null) {
            callback.onSuccess();
        }
    }
}
