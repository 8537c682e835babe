/*
 * A Picasso transformation that replaces each loaded bitmap with a copy blurred at radius 10 by
 * BitmapHelper, and by default recycles the source.
 */
package com.welrovel.pop.model.web.common.helper;

import android.graphics.Bitmap;

import com.welrovel.pop.ui.helper.image.BitmapHelper;
import com.squareup.picasso.Transformation;

public class CHBlurTransformation implements Transformation {
	private final int Blur_Radius = 10;
	private boolean recycleSource;

	public CHBlurTransformation() {
		recycleSource = true;
	}

	public CHBlurTransformation(boolean recycle) {
		recycleSource = recycle;
	}

	@Override
	public Bitmap transform(Bitmap source) {
		Bitmap destination = null;
		// A null or recycled source gives null instead of a blurred copy.
		if (source == null || source.isRecycled()) {
			return null;
		}

		destination = BitmapHelper.blurBitmap(source, Blur_Radius);

		// Passing false to the constructor leaves the source usable after blurring.
		if (recycleSource) {
			source.recycle();
		}

		return destination;
	}

	@Override
	public String key() {
		// The key is constant, so Picasso treats every blur instance as the same transformation
		// when caching.
		return "blur";
	}
}
