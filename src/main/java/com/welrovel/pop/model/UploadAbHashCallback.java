/*
 * On a successful UploadAbHashResponse, calls handleSuccess, not onSuccess, on the inner
 * VoidCallback when one is present; the reply itself is not read.
 */
package com.welrovel.pop.model;

import com.welrovel.pop.model.api.CHRubyAPI;

class UploadAbHashCallback extends RetrofitCallback {

    final Model model;
    final VoidCallback callback;

    UploadAbHashCallback(Model model, BaseCallback callback, VoidCallback innerCallback) {
        super(callback);

        this.model = model;
        this.callback = innerCallback;
    }

    @Override
    public void handleSuccess(Object response) {
        onUploadAbHash((CHRubyAPI.UploadAbHashResponse) response);
    }

    public void onUploadAbHash(CHRubyAPI.UploadAbHashResponse response) {

        if (callback != null) {
            // Skipped when no inner callback was passed.
            callback.handleSuccess();
        }
    }
}
