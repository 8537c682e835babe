/*
 * Robolectric shadow for YuvImage's native JPEG step: it converts an NV21 frame to ARGB pixels
 * with integer BT.601 arithmetic, then lets Bitmap compress them as JPEG at the requested quality.
 */
package com.welrovel.pop;

import android.graphics.Bitmap;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.OutputStream;

/** The phone's JPEG encoder for camera frames (NV21), which Robolectric's graphics lack. */
@Implements(YuvImage.class)
public class PhoneYuvImage {

    @Implementation
    protected static boolean nativeCompressToJpeg(byte[] yuv, int format, int width, int height, int[] offsets,
                                                  int[] strides, int quality, OutputStream stream, byte[] tempStorage) {
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = (yuv[offsets[0] + y * strides[0] + x] & 0xff) - 16;
                // NV21 chroma is interleaved V then U at half resolution, so pixel (5, 3) reads
                // offsets[1] + 1*strides[1] + 4.
                int chroma = offsets[1] + (y / 2) * strides[1] + (x & ~1);
                int v = (yuv[chroma] & 0xff) - 128;
                int u = (yuv[chroma + 1] & 0xff) - 128;
                // Fixed point scaled by 256 with +128 for rounding: luma byte 235 with neutral
                // chroma gives (298*219 + 128) >> 8 = 255.
                int r = clamp((298 * luma + 409 * v + 128) >> 8);
                int g = clamp((298 * luma - 100 * u - 208 * v + 128) >> 8);
                int b = clamp((298 * luma + 516 * u + 128) >> 8);
                argb[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }

    private static int clamp(int c) {
        return c < 0 ? 0 : c > 255 ? 255 : c;
    }
}
