/*
 * Runnable that restarts the app with the callback's context, then sets the shared
 * BaseCallback.currentSystemError back to 0.
 */
package com.welrovel.pop.model;

import com.welrovel.pop.AppNavigator;

class ErrorResetTask implements Runnable {

    final BaseCallback callback;

    ErrorResetTask(BaseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        AppNavigator.resetAndRestart(callback.context);
        BaseCallback.currentSystemError = 0;
    }
}
