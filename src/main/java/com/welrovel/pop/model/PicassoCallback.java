/*
 * Picasso Target that hands a loaded bitmap, rotated to portrait, to a BaseCallback, and reports a
 * failed load as code -2.
 */
package com.welrovel.pop.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.welrovel.pop.ui.helper.image.BitmapHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashSet;

public abstract class PicassoCallback extends BaseCallback<Bitmap> implements Target {

    /**
     * Keeps each instance strongly reachable from construction until success or failure, since
     * Picasso holds targets only weakly.
     */
    private static HashSet<Target> targets = new HashSet<Target>();

    protected PicassoCallback(Context context) {
        super(context);
        targets.add(this);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        // A bitmap wider than it is tall is rotated 90 degrees; for example, 640x480 becomes
        // 480x640.
        if (bitmap.getWidth() > bitmap.getHeight()) {
            bitmap = BitmapHelper.rotate(bitmap, 90);
        }

        handleSuccess(bitmap);
        targets.remove(this);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        onFailure(-2);
        targets.remove(this);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }


}
