/*
 * Handles the caller-photo load for an incoming buzz. On success it stores the bitmap in the
 * IncomingBuzzTask and runs it. Failure does nothing, so the task gets no photo from this load and
 * its run stays idle.
 */
package com.welrovel.pop.model.call;

import android.content.Context;
import android.graphics.Bitmap;

import com.welrovel.pop.model.PicassoCallback;

class CallPhotoCallback extends PicassoCallback {

    final CallManager callManager;
    final IncomingBuzzTask incomingTask;

    CallPhotoCallback(CallManager callManager, Context context, IncomingBuzzTask incomingTask) {
        super(context);
        this.callManager = callManager;
        this.incomingTask = incomingTask;
    }

    @Override
    protected void onSuccess(Bitmap bmap) {
        onPhotoLoaded((Bitmap) bmap);
    }

    @Override
    protected void onFailure(int errorCode) {
    }

    protected void onPhotoLoaded(Bitmap bmap) {
        incomingTask.photo = bmap;
        incomingTask.run();
    }
}
