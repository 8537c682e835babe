/*
 * Completion for the sent-photo animation: on success it calls CallController.onCallFinished with
 * the current peer, which resets the call state. Failures are ignored.
 */
package com.welrovel.pop;

import android.content.Context;

import com.welrovel.pop.model.VoidCallback;

final class PhotoSentCallback extends VoidCallback {
    PhotoSentCallback(Context c) {
        super(c);
    }

    @Override
    protected void onSuccess() {
        CallController.onCallFinished(CallController.callPeerId);
    }

    @Override
    protected void onFailure(int errorCode) {
    }
}
