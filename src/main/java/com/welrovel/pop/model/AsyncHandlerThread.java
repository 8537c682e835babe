/*
 * Runs a looper thread and publishes its Handler as model.asyncHandler, so Runnables posted there
 * run on this background thread.
 */
package com.welrovel.pop.model;

import android.os.Handler;
import android.os.Looper;

class AsyncHandlerThread extends Thread {

    final Model model;

    AsyncHandlerThread(Model model) {
        this.model = model;
    }

    @Override
    public void run() {
        Looper.prepare();
        model.asyncHandler = new Handler();
        // loop blocks until the looper quits.
        Looper.loop();
    }
}
