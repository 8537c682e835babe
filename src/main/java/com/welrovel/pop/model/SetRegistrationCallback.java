/*
 * Callback for sending a push registration id. A success needs no further action; failures go to
 * the base callback, or to the empty default when that callback is null.
 */
package com.welrovel.pop.model;

import com.welrovel.pop.model.api.CHRubyAPI;

class SetRegistrationCallback extends RetrofitCallback<CHRubyAPI.BaseResponse> {

    final Model model;

    SetRegistrationCallback(Model model, BaseCallback baseCallback) {
        super(baseCallback);
        this.model = model;
    }

    @Override
    public void handleSuccess(CHRubyAPI.BaseResponse baseResponse) {
        handleBaseResponse(baseResponse);
    }

    public void handleBaseResponse(CHRubyAPI.BaseResponse response) {
    }

}
