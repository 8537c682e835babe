package com.welrovel.pop.util;

import android.os.Build;

/**
 * Tells an Android SDK emulator apart from a phone by the build fields the emulator images set.
 * Calls are off on an emulator, which has no camera encoder to call with.
 */
public class EmulatorDetector {

    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || "sdk".equals(Build.PRODUCT);
    }

    public static boolean isNotEmulator() {
        return !isEmulator();
    }

    public static boolean isCallSupported() {
        return isNotEmulator();
    }
}
