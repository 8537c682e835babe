/*
 * Casts a successful reply to CHRubyAPI.BaseResponse and passes a bare success signal to the
 * VoidCallback, skipping it when null. The first BaseCallback is handed to the RetrofitCallback
 * constructor.
 */
package com.welrovel.pop.model;

import com.welrovel.pop.model.api.CHRubyAPI;

@SuppressWarnings("unchecked")
class BaseSuccessCallback extends RetrofitCallback {

    final Model model;
    final VoidCallback callback;

    BaseSuccessCallback(Model model, BaseCallback callback, VoidCallback callback1) {
        super(callback);

        this.model = model;
        this.callback = callback1;
    }

    @Override
    public void handleSuccess(Object response) {
        onBaseSuccess((CHRubyAPI.BaseResponse) response);
    }

    public void onBaseSuccess(CHRubyAPI.BaseResponse response) {

        if (callback != null)
            callback.onSuccess();
    }
}
