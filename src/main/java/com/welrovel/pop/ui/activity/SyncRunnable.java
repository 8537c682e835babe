/*
 * Posted 500 ms after each CHMainActivity resume, so the shared Model's server sync runs after
 * onResume has returned.
 */
package com.welrovel.pop.ui.activity;

import com.welrovel.pop.model.Model;

class SyncRunnable implements Runnable {
    final CHMainActivity activity;
    final Model model;

    SyncRunnable(CHMainActivity activity, Model model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void run() {
        model.syncServer();
    }
}
