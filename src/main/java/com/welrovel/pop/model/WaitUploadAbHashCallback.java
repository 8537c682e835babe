/*
 * Casts the reply to CHRubyAPI.WaitUploadAbHashResponse and, when an inner VoidCallback exists,
 * calls its handleSuccess. Nothing from the reply is read and the model is not changed.
 */
package com.welrovel.pop.model;

import com.welrovel.pop.model.api.CHRubyAPI;

class WaitUploadAbHashCallback extends RetrofitCallback {

    final Model model;
    final VoidCallback callback;

    WaitUploadAbHashCallback(Model model, BaseCallback callback, VoidCallback innerCallback) {
        super(callback);

        this.model = model;
        this.callback = innerCallback;
    }

    @Override
    public void handleSuccess(Object response) {
        onWaitUploadAbHash((CHRubyAPI.WaitUploadAbHashResponse) response);
    }

    public void onWaitUploadAbHash(CHRubyAPI.WaitUploadAbHashResponse response) {

        if (callback != null) {
            callback.handleSuccess();
        }
    }
}
