package com.welrovel.pop.model;

import com.welrovel.pop.AppNavigator;

/**
 * Logs out without a restart and clears the global system-error code.
 */
class ResetErrorTask implements Runnable {
    final BaseCallback callback;
    ResetErrorTask(BaseCallback cb) {
        callback = cb;
    }

    @Override
    public void run() {
        AppNavigator.logout(callback.context, false);
        // Reset after logout, so the error code stays set until the logout has been issued.
        BaseCallback.currentSystemError = 0;
    }
}
