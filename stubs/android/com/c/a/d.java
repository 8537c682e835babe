package com.c.a;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the crash reporter (the app calls it under this name): starting it only writes a
 * log line; no report is ever sent.
 */
public class d {
    public static void a(Activity activity) {
        Log.i("CrashReporterStandIn", "started for " + activity.getClass().getSimpleName());
    }
}
