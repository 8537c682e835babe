/*
 * Delayed step posted by SplashActivity. It starts session initialization, and InitSessionCallback
 * carries the result back to the splash activity.
 */
package com.welrovel.pop.ui.activity;

import com.welrovel.pop.AppNavigator;

class SplashRunnable implements Runnable {
    final SplashActivity activity;

    SplashRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppNavigator.initSession(activity, new InitSessionCallback(this, activity));
    }
}
