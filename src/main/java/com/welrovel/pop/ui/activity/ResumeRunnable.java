/*
 * Runs 5000 ms after CHMainActivity resumes and asks the call page fragment to show its share
 * dialog if that fragment decides it is needed.
 */
package com.welrovel.pop.ui.activity;

import com.welrovel.pop.ui.fragment.CallFragment;

class ResumeRunnable implements Runnable {
    final CHMainActivity activity;

    ResumeRunnable(CHMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CallFragment fr = activity.getMainFragment();
        if (fr != null) {
            fr.showShareDialogIfNeeded();
        }
    }
}
