package com.growmobile.GrowMobileSDK;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the marketing-analytics SDK (the app calls it under these names): it only writes
 * each call to the log; the app reads nothing back.
 */
public class a_2 {
    private static final String TAG = "AnalyticsStandIn";

    /** Starts the SDK with the app's key and secret. */
    public static void a(Context context, String appKey, String appSecret) {
        Log.i(TAG, "start " + appKey);
    }

    /** Records an event with its value. */
    public static void a(String event, String value) {
        Log.i(TAG, "event " + event + "=" + value);
    }

    /** Records that a screen came to the front. */
    public static void a() {
        Log.i(TAG, "resume");
    }
}
