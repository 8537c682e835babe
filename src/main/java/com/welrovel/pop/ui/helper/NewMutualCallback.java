/*
 * Routes each successful BaseResponse from a RetrofitCallback to onMutualResponse, whose body is
 * empty.
 */
package com.welrovel.pop.ui.helper;

import com.welrovel.pop.model.BaseCallback;
import com.welrovel.pop.model.RetrofitCallback;
import com.welrovel.pop.model.api.CHRubyAPI;

final class NewMutualCallback extends RetrofitCallback<CHRubyAPI.BaseResponse> {
    /**
     * PushNotificationHelper creates this with a null BaseCallback.
     */
    NewMutualCallback(BaseCallback baseCallback) {
        super(baseCallback);
    }

    @Override
    public void handleSuccess(CHRubyAPI.BaseResponse data) {
        onMutualResponse(data);
    }

    public void onMutualResponse(CHRubyAPI.BaseResponse data) {
    }
}
