/*
 * Casts a successful reply to CHRubyAPI.BaseResponse and forwards success to the VoidCallback only
 * when one was supplied; the BaseCallback goes to RetrofitCallback's constructor.
 */
package com.welrovel.pop.model;

import com.welrovel.pop.model.api.CHRubyAPI;

class DoneCallback extends RetrofitCallback {

    final Model model;
    final VoidCallback callback;

    DoneCallback(Model model, BaseCallback callback, VoidCallback callback1) {
        super(callback);

        this.model = model;
        this.callback = callback1;
    }

    @Override
    public void handleSuccess(Object response) {
        onDone((CHRubyAPI.BaseResponse) response);
    }

    public void onDone(CHRubyAPI.BaseResponse response) {

        if (callback != null) {
            callback.onSuccess();
        }
    }
}
