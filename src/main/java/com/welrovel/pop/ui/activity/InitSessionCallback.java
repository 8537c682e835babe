/*
 * Receives the result of the AppNavigator.initSession call made by SplashRunnable. On success the
 * data is cast to an InitSessionResponse, and its new_user flag decides which screen the splash
 * activity opens. A failure does nothing here, so the splash screen stays until it is resumed
 * again.
 */
package com.welrovel.pop.ui.activity;

import android.content.Context;

import com.welrovel.pop.model.CHCallback;
import com.welrovel.pop.model.api.CHRubyAPI;

class InitSessionCallback extends CHCallback {
    final SplashRunnable runnable;

    InitSessionCallback(SplashRunnable runnable, Context context) {
        super(context);
        this.runnable = runnable;
    }

    @Override
    protected void onSuccess(Object data) {
        onSession((CHRubyAPI.InitSessionResponse) data);
    }

    @Override
    public void onFailure(int sessionResult) {
    }

    protected void onSession(CHRubyAPI.InitSessionResponse session) {
        runnable.activity.openNextScreen(session.new_user);
    }
}
