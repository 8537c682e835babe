/*
 * Forwards an InitSessionResponse unchanged to a second BaseCallback without touching the model.
 * The first BaseCallback only goes to RetrofitCallback's constructor, and callback1 must be
 * non-null, since it is called without a check.
 */
package com.welrovel.pop.model;

import com.welrovel.pop.model.api.CHRubyAPI;

@SuppressWarnings("unchecked")
class InitSessionPassThroughCallback extends RetrofitCallback {

    final Model model;
    final BaseCallback callback;

    InitSessionPassThroughCallback(Model model, BaseCallback callback, BaseCallback callback1) {
        super(callback);

        this.model = model;
        this.callback = callback1;
    }

    @Override
    public void handleSuccess(Object response) {
        onInitSessionPassThrough((CHRubyAPI.InitSessionResponse) response);
    }

    public void onInitSessionPassThrough(CHRubyAPI.InitSessionResponse response) {
        callback.onSuccess(response);
    }
}
