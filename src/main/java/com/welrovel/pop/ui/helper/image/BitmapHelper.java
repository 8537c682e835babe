/*
 * Decodes, rotates, crops and blurs bitmaps. For files, loadScaledBitmap chains the steps:
 * decodeScaledFile reads only the bounds first, subsamples the decode toward the target size and
 * undoes the EXIF rotation, and scaleCenterCrop then brings the result to exactly the requested
 * size. blurBitmap shrinks to 200 px wide and passes the pixels to a native routine from the
 * jni_native library, which is loaded when the class is first used.
 */
package com.welrovel.pop.ui.helper.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

@SuppressWarnings("JniMissingFunction")
public class BitmapHelper {
    static {
        System.loadLibrary("jni_native");
    }

    private static native void blurImageNative(int[] pix, int w, int h, int percent);

    public static Bitmap loadScaledBitmap(String path, int width, int height) {
        return scaleCenterCrop(decodeScaledFile(path, width, height), width, height);
    }

    public static Bitmap scaleCenterCrop(Bitmap source, int width, int height) {
        if (source == null || source.isRecycled()) return null;

        final int sourceWidth = source.getWidth();
        final int sourceHeight = source.getHeight();

        if (sourceWidth == width && sourceHeight == height) {
            return source;
        }

        float xScale = (float) width / sourceWidth;
        float yScale = (float) height / sourceHeight;
        float sourceRatio = (float) width / height;
        float destinationRatio = (float) sourceWidth / sourceHeight;
        int x = 0, y = 0;
        int cropWidth = sourceWidth;
        int cropHeight = sourceHeight;

        float scaleFactor;
        // sourceRatio holds the requested width/height and destinationRatio the source's; e.g.
        // 400x300 to 100x100 takes the else branch, giving cropWidth 300, x = (400 - 300) >> 1 =
        // 50, and a 300x300 square scaled by 1/3.
        if (sourceRatio >= destinationRatio) {
            scaleFactor = xScale;
            cropHeight = (int) (sourceWidth / sourceRatio);
            // Splits the excess height evenly; 300x400 to 100x100 gives cropHeight 300 and y 50.
            y = Math.abs(sourceHeight - cropHeight) >> 1;
        } else {
            scaleFactor = yScale;
            cropWidth = (int) (sourceRatio * sourceHeight);
            x = Math.abs(sourceWidth - cropWidth) >> 1;
        }

        Matrix matrix = new Matrix();
        matrix.postScale(scaleFactor, scaleFactor);

        return Bitmap.createBitmap(source, x, y, cropWidth, cropHeight, matrix, true);
    }

    public static Bitmap decodeScaledFile(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inInputShareable = true;
        options.inPurgeable = true;

        BitmapFactory.decodeFile(path, options);

        int rotation = readExifRotation(path);

        // A 90 or 270 degree image is stored sideways, so the target is swapped to match the
        // stored width and height.
        if (rotation == 90 || rotation == 270) {
            int tmp = width;
            width = height;
            height = tmp;
        }

        float xScale = (float) options.outWidth / width;
        float yScale = (float) options.outHeight / height;

        // Truncated: a 4000x3000 file for 1000x1000 gives max(4, 3) = 4; results under 1 give 0,
        // which the decoder treats as 1.
        options.inSampleSize = (int) Math.max(xScale, yScale);
        options.inJustDecodeBounds = false;

        Bitmap decoded = BitmapFactory.decodeFile(path, options);

        Bitmap rotated = rotate(decoded, rotation);

        // rotate returns the same object for rotation 0 or a null input, so the decoded bitmap is
        // recycled only when a rotated copy replaced it.
        if (rotated == decoded) {
            return rotated;
        }

        decoded.recycle();
        return rotated;
    }

    public static Bitmap rotate(Bitmap bitmap, int rotation) {
        if (bitmap == null || bitmap.isRecycled()) return null;
        if (rotation == 0) return bitmap;

        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);

        return Bitmap.createBitmap(
                bitmap,
                0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
    }

    public static int readExifRotation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            // Mirrored and transposed orientations fall to 0, like a missing tag.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public static Bitmap decodeStream(InputStream stream) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return BitmapFactory.decodeStream(stream, null, options);
    }

    public static Bitmap decodeResource(Context context, int resourceId) {
        Bitmap res = null;

        // The stream is closed by try-with-resources; any failure while opening or decoding yields
        // null.
        try (InputStream stream = context.getResources().openRawResource(resourceId)) {
            res = decodeStream(stream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static Bitmap blurBitmap(final Bitmap bitmap, int radius) {
        // Keeps the aspect ratio: an 800x600 bitmap gives scale 0.25, a 200x150 copy and a
        // 30000-entry pixel array.
        float scale = 200.f / bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        Bitmap sentBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        int[] pix;
        int w, h;

        // Checked after the scaled copy is made, so a radius under 1 discards that copy and
        // returns null.
        if (radius < 1) {
            return null;
        }
        w = sentBitmap.getWidth();
        h = sentBitmap.getHeight();
        pix = new int[w * h];
        Log.e("pix", w + " " + h + " " + pix.length);
        sentBitmap.getPixels(pix, 0, w, 0, 0, w, h);
        blurImageNative(pix, w, h, radius);
        // The scaled copy receives whatever the native call left in pix.
        sentBitmap.setPixels(pix, 0, w, 0, 0, w, h);

        return sentBitmap;
    }
}
