/*
 * Joins the two parts of sending a photo: the upload and the snap API request. Each part reports
 * through onPartDone. The second report fires the caller's callback, with success only if both
 * flags were set and error code 4 otherwise.
 */
package com.welrovel.pop.model.call;

import com.welrovel.pop.model.VoidCallback;

class SendCompletionTracker {
    public boolean photoUploaded;
    public boolean apiSucceeded;

    final VoidCallback callback;
    private int pendingCount;
    final CallManager callManager;

    SendCompletionTracker(CallManager callManager, VoidCallback callback) {
        this.callManager = callManager;
        this.callback = callback;

        photoUploaded = false;
        apiSucceeded = false;
        pendingCount = 0;
    }

    public void onPartDone() {
        pendingCount++;

        if (pendingCount < 2) {
            return;
        }

        if (callback != null) {
            if (photoUploaded && apiSucceeded)
                callback.handleSuccess();
            else
                callback.handleErrorCode(4);
        }
    }
}
