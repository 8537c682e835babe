/*
 * Loads a missed call's photo through Picasso and puts the bitmap into the image view it was built
 * with. A failed load leaves the view unchanged.
 */
package com.welrovel.pop.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.welrovel.pop.model.PicassoCallback;

class CallPhotoCallback extends PicassoCallback {
    final MissedCallPagerAdapter adapter;
    final ImageView photoView;

    CallPhotoCallback(MissedCallPagerAdapter adapter, Context context, ImageView photoView) {
        super(context);
        this.adapter = adapter;
        this.photoView = photoView;
    }

    @Override
    protected void onSuccess(Bitmap result) {
        setPhoto((Bitmap) result);
    }

    @Override
    protected void onFailure(int error) {
    }

    protected void setPhoto(Bitmap result) {
        photoView.setImageBitmap(result);
    }
}
