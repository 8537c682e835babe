/*
 * Runnable that calls AppNavigator.resetAndRestart with the stored callback's context; a null
 * callback throws NullPointerException when run.
 */
package com.welrovel.pop.model;

import com.welrovel.pop.AppNavigator;

class ContextTask implements Runnable {
    final BaseCallback callback;
    ContextTask(BaseCallback cb) {
        callback = cb;
    }

    @Override
    public void run() {
        AppNavigator.resetAndRestart(callback.context);
    }
}
