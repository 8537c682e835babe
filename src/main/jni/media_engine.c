/*
 * Stand-in for ARLib's native media engine (a device part) at ARpcmAudioRecord's entry point: on a
 * phone the microphone's samples go to the peer; here they are dropped.
 */
#include <jni.h>

JNIEXPORT void JNICALL
Java_com_welrovel_arlib_ARpcmAudioRecord_audioSamplesAvailable(JNIEnv *env, jobject thiz,
        jshortArray samples, jint count)
{
    (void) env;
    (void) thiz;
    (void) samples;
    (void) count;
}
