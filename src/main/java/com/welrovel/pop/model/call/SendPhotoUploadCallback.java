/*
 * Reports sendPhoto's upload result to the shared SendCompletionTracker. Both success and failure
 * count as a finished part, but only success sets photoUploaded.
 */
package com.welrovel.pop.model.call;

import android.content.Context;

import com.welrovel.pop.model.VoidCallback;

class SendPhotoUploadCallback extends VoidCallback {
    final CallManager callManager;
    final SendCompletionTracker tracker;

    SendPhotoUploadCallback(CallManager callManager, Context context, SendCompletionTracker tracker) {
        super(context);
        this.callManager = callManager;
        this.tracker = tracker;
    }

    @Override
    protected void onSuccess() {
        tracker.photoUploaded = true;
        tracker.onPartDone();
    }

    @Override
    protected void onFailure(int errorCode) {
        tracker.onPartDone();
    }
}
