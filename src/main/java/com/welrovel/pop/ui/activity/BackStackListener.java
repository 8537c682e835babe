/*
 * Back-stack listener that CHMainActivity registers on its fragment manager. It holds the activity
 * but does nothing when the back stack changes.
 */
package com.welrovel.pop.ui.activity;

import android.support.v4.app.FragmentManager;

class BackStackListener implements FragmentManager.OnBackStackChangedListener {
    final CHMainActivity activity;

    BackStackListener(CHMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {

    }
}
