/*
 * Delayed retry posted by CHMainActivity.onResume. It hands the pending push extras to
 * PushNotificationHelper once the call fragment has had time to create its view.
 */
package com.welrovel.pop.ui.activity;

import com.welrovel.pop.ui.helper.PushNotificationHelper;

class RegisterActivityRunnable implements Runnable {
    final CHMainActivity activity;
    final CHMainActivity targetActivity;

    RegisterActivityRunnable(CHMainActivity activity, CHMainActivity targetActivity) {
        this.activity = activity;
        this.targetActivity = targetActivity;
    }

    @Override
    public void run() {
        PushNotificationHelper.handlePendingPush(targetActivity);
    }
}
