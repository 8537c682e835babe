/*
 * Passed with each activity result to Facebook's UiLifecycleHelper. Both the error and the
 * completion outcome of a Facebook dialog are ignored.
 */
package com.welrovel.pop.ui.activity;

import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

class DialogCallback implements FacebookDialog.Callback {
    final CHMainActivity activity;

    DialogCallback(CHMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
    }

    @Override
    public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
    }
}
