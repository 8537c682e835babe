/*
 * Receives the result of the caller's buzz photo upload and passes it to the CallSetupCallback
 * that CallManager.buzz also gives to the buzz API request. Success sets hasPeerInfo and forwards
 * onSuccess, and failure forwards its error code.
 */
package com.welrovel.pop.model.call;

import android.content.Context;

import com.welrovel.pop.model.VoidCallback;

class BuzzPhotoUploadCallback extends VoidCallback {
    final CallManager callManager;
    final CallSetupCallback buzzState;

    BuzzPhotoUploadCallback(CallManager callManager, Context context, CallSetupCallback buzzState) {
        super(context);
        this.callManager = callManager;
        this.buzzState = buzzState;
    }

    @Override
    protected void onSuccess() {
        buzzState.hasPeerInfo = true;
        buzzState.onSuccess();
    }

    @Override
    protected void onFailure(int errorCode) {
        buzzState.onFailure(errorCode);
    }
}
