/*
 * Bridges Retrofit responses to the app's callbacks. A body with status 0 goes to handleSuccess,
 * which subclasses override, while a non-zero status or a transport failure goes to the
 * BaseCallback.
 */
package com.welrovel.pop.model;

import com.welrovel.pop.model.api.CHRubyAPI;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RetrofitCallback<T> implements Callback<T> {

    private BaseCallback callback;

    public RetrofitCallback(BaseCallback callback) {
        // A null callback is replaced by an EmptyVoidCallback using the shared model's context, so
        // Model.init must have run first.
        this.callback = callback == null ? new EmptyVoidCallback(this, Model.sharedModel().context) : callback;
    }

    public void handleSuccess(T t) {
    }

    @Override
    public final void success(T t, Response response) {
        // T must be a BaseResponse type, or this cast throws.
        CHRubyAPI.BaseResponse baseResponse = (CHRubyAPI.BaseResponse) t;
        if (baseResponse.status != 0) {
            if (callback != null) {
                callback.handleServerError(baseResponse);
            }
        } else {
            handleSuccess(t);
        }
    }

    @Override
    public final void failure(RetrofitError error) {
        if (callback != null) {
            callback.handleRetrofitError(error);
        }
    }

    /**
     * Network errors give 4, or 5 when a response with HTTP 200 exists; other errors give 2.
     */
    public static int retrieveErrorStatus(RetrofitError retrofitError) {
        int errorStatus = 4;
        if (retrofitError.isNetworkError()) {
            Response response = retrofitError.getResponse();
            if (response != null && response.getStatus() == 200) {
                errorStatus = 5;
            }
        } else {
            errorStatus = 2;
        }
        return errorStatus;
    }

}
