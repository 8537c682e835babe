/*
 * BitmapHelper's native blur: blurs w*h ARGB pixels in place with three box-blur passes of radius
 * r in each direction, which comes close to a gaussian blur.
 */
#include <jni.h>
#include <stdlib.h>

static void box_pass(const jint *src, jint *dst, int w, int h, int r, int horizontal)
{
    int lines = horizontal ? h : w;
    int length = horizontal ? w : h;
    int step = horizontal ? 1 : w;
    for (int line = 0; line < lines; line++) {
        const jint *in = horizontal ? src + line * w : src + line;
        jint *out = horizontal ? dst + line * w : dst + line;
        long sum[4] = {0, 0, 0, 0};
        /* window of 2r+1 pixels, edges repeat the first and last pixel */
        for (int i = -r; i <= r; i++) {
            int k = i < 0 ? 0 : (i >= length ? length - 1 : i);
            unsigned int p = (unsigned int) in[k * step];
            for (int c = 0; c < 4; c++) sum[c] += (p >> (c * 8)) & 0xff;
        }
        for (int i = 0; i < length; i++) {
            unsigned int v = 0;
            for (int c = 0; c < 4; c++) v |= (unsigned int) (sum[c] / (2 * r + 1)) << (c * 8);
            out[i * step] = (jint) v;
            int add = i + r + 1 >= length ? length - 1 : i + r + 1;
            int drop = i - r < 0 ? 0 : i - r;
            unsigned int pa = (unsigned int) in[add * step];
            unsigned int pd = (unsigned int) in[drop * step];
            for (int c = 0; c < 4; c++) sum[c] += (long) ((pa >> (c * 8)) & 0xff) - (long) ((pd >> (c * 8)) & 0xff);
        }
    }
}

JNIEXPORT void JNICALL
Java_com_welrovel_pop_ui_helper_image_BitmapHelper_blurImageNative(JNIEnv *env, jclass clazz,
        jintArray pixels, jint w, jint h, jint r)
{
    if (r < 1 || w < 1 || h < 1) return;
    jint *pix = (*env)->GetIntArrayElements(env, pixels, NULL);
    jint *tmp = (jint *) malloc(sizeof(jint) * (size_t) w * (size_t) h);
    if (tmp != NULL) {
        for (int pass = 0; pass < 3; pass++) {
            box_pass(pix, tmp, w, h, r, 1);
            box_pass(tmp, pix, w, h, r, 0);
        }
        free(tmp);
    }
    (*env)->ReleaseIntArrayElements(env, pixels, pix, 0);
}
