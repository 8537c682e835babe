/*
 * Picasso callback for a call photo load: a successful bitmap is passed to the onPhotoLoaded hook,
 * which subclasses can override.
 */
package com.welrovel.pop.model.helper.push;

import android.content.Context;
import android.graphics.Bitmap;

import com.welrovel.pop.model.PicassoCallback;

class CallPhotoCallback extends PicassoCallback {
    /**
     * Task that started the load, which gives hooks access to its push bundle.
     */
    final CallPhotoTask task;

    CallPhotoCallback(CallPhotoTask task, Context context) {
        super(context);
        this.task = task;
    }

    @Override
    protected void onSuccess(Bitmap bitmap) {
        onPhotoLoaded((Bitmap) bitmap);
    }

    protected void onPhotoLoaded(Bitmap bitmap) {
    }

    @Override
    protected void onFailure(int errorCode) {
    }

}
