/*
 * Renders a circular captioned avatar: a translucent dark band along the bottom, a white caption
 * centered in it, then everything outside the circle cut away. createCaptionedAvatar draws onto
 * one bitmap, and cropToCircle copies that into a second bitmap and recycles the first.
 */
package com.welrovel.pop.ui.helper.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.welrovel.pop.AppNavigator;
import com.welrovel.pop.Fonts;
import com.welrovel.pop.R;

public class AvatarOverlay {

    public static Bitmap createCaptionedAvatar(int imageWidth, int imageHeight, String caption) {
        Bitmap bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();

        // Read through AppNavigator.appContext, which must be set before this runs.
        int overlayHeight = AppNavigator.appContext.getResources().getDimensionPixelSize(R.dimen.avatar_overlay_height);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        // transparent upper part
        paint.setAlpha(0);
        canvas.drawRect(0, 0, imageWidth, imageHeight - overlayHeight, paint);

        // draw overlay dark background
        paint.setColor(0x88000000);
        canvas.drawRect(0, imageHeight - overlayHeight, imageWidth, imageHeight, paint);

        // Draw caption
        Typeface headFont = Fonts.fontLight;
        drawCaption(imageWidth, imageHeight, headFont, canvas, overlayHeight, caption);

        // The caller gets a new bitmap; the one drawn on here is recycled inside cropToCircle.
        return cropToCircle(bitmap, canvas);
    }

    private static Bitmap cropToCircle(Bitmap bitmap, Canvas canvas) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvasAlt = new Canvas(output);

        final int color = 0xFF424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        paint.setAntiAlias(true);

        canvas.drawARGB(0, 0, 0, 0);

        paint.setColor(color);

        // The circle is centered with half the width as its radius, so a bitmap taller than it is
        // wide loses its top and bottom.
        canvasAlt.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2,
                bitmap.getWidth() / 2, paint);

        paint.setAntiAlias(true);
        // SRC_IN keeps the avatar's pixels only where the opaque circle was drawn, so the gray
        // itself never shows.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvasAlt.drawBitmap(bitmap, rect, rect, paint);

        bitmap.recycle();
        return output;
    }

    private static void drawCaption(
            int imageWidth, int imageHeight, Typeface typeface, Canvas canvas,
            int overlayHeight, String caption) {

        Paint paint = new Paint(Paint.LINEAR_TEXT_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTypeface(typeface);
        paint.setTextSize(AppNavigator.appContext.getResources().getDimensionPixelSize(R.dimen.font_40px));
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Centers the font's top-to-bottom box in the band and converts it to a baseline: with
        // imageHeight 200, overlayHeight 40, top -30 and bottom 8, the box is 38 tall, (40 - 38) /
        // 2 = 1, and yText = 200 - 1 - 8 = 191.
        float yText = imageHeight - (overlayHeight - (metrics.bottom - metrics.top)) / 2 - metrics.bottom;
        canvas.drawText(caption, imageWidth / 2, yText, paint);
    }
}
