/*
 * "No" action of the onboarding dialog. It animates to page 0 without selecting a tab or setting
 * onboardingPending, and still commits "on_boarding" so the prompt is not repeated.
 */
package com.welrovel.pop.ui.activity;

import android.content.SharedPreferences;

class ShowFirstPageRunnable implements Runnable {
    final CHMainActivity activity;
    final SharedPreferences preferences;

    ShowFirstPageRunnable(CHMainActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void run() {
        activity.pager.setCurrentItem(0, true);
        preferences.edit().putBoolean("on_boarding", true).commit();
    }
}
