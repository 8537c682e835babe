package com.welrovel.pop.model.web.common.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/**
 * Crops loaded bitmaps to the largest centred circle. It may recycle the input after cropping.
 */
public class CHCircleTransformation implements Transformation {
	private boolean recycleSource;

	/**
	 * This constructor turns on recycling of the source bitmap, as Picasso expects.
	 */
	public CHCircleTransformation() {
		recycleSource = true;
	}

	public CHCircleTransformation(boolean recycle) {
		recycleSource = recycle;
	}

	@Override
	public Bitmap transform(Bitmap source) {
		int size = Math.min(source.getWidth(), source.getHeight());
		int x = (source.getWidth() - size) / 2;
		int y = (source.getHeight() - size) / 2;
		Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

		Bitmap destination = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(destination);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
		float r = size / 2f;
		canvas.drawCircle(r, r, r, paint);

		if (squared != source) {
			squared.recycle();
		}
		if (recycleSource) {
			source.recycle();
		}
		return destination;
	}

	@Override
	public String key() {
		return "circle";
	}
}
