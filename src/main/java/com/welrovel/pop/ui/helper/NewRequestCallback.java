/*
 * Passes each successful BaseResponse from a RetrofitCallback on to onRequestResponse, whose body
 * is empty.
 */
package com.welrovel.pop.ui.helper;

import com.welrovel.pop.model.BaseCallback;
import com.welrovel.pop.model.RetrofitCallback;
import com.welrovel.pop.model.api.CHRubyAPI;

final class NewRequestCallback extends RetrofitCallback<CHRubyAPI.BaseResponse> {

    /**
     * PushNotificationHelper creates this with a null BaseCallback.
     */
    NewRequestCallback(BaseCallback baseCallback) {
        super(baseCallback);
    }

    @Override
    public void handleSuccess(CHRubyAPI.BaseResponse data) {
        onRequestResponse(data);
    }

    public void onRequestResponse(CHRubyAPI.BaseResponse data) {
    }
}
