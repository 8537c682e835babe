package com.welrovel.pop.model.web.common.helper;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.a.al;
import com.squareup.a.bb;

/**
 * Target that ignores every callback. It lets a request run without any view to show the result.
 */
final class EmptyPicassoTarget implements bb {

	@Override
	public void onBitmapFailed(Drawable errorDrawable) {

	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, al from) {

	}

	@Override
	public void onPrepareLoad(Drawable placeholderDrawable) {

	}

}
