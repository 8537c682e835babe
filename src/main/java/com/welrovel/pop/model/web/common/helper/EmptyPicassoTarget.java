/*
 * A Picasso Target whose callbacks all do nothing, used where a load only refreshes the caches and
 * its bitmap is thrown away.
 */
package com.welrovel.pop.model.web.common.helper;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

final class EmptyPicassoTarget implements Target {

	@Override
	public void onBitmapFailed(Drawable errorDrawable) {

	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

	}

	@Override
	public void onPrepareLoad(Drawable placeholderDrawable) {

	}

}
