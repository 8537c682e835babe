/*
 * "Yes" action of the onboarding dialog. It marks onboarding as pending, animates to page 0 with
 * the add tab selected, and commits the "on_boarding" flag so the prompt is not shown again.
 */
package com.welrovel.pop.ui.activity;

import android.content.SharedPreferences;

import com.welrovel.pop.R;

class OnboardingRunnable implements Runnable {
    final CHMainActivity activity;
    final SharedPreferences preferences;

    OnboardingRunnable(CHMainActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void run() {
        activity.onboardingPending = true;
        activity.showPage(R.id.add_btn, true);
        preferences.edit().putBoolean("on_boarding", true).commit();
    }
}
