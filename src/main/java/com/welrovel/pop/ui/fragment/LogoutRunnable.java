package com.welrovel.pop.ui.fragment;

import com.welrovel.pop.AppNavigator;

/**
 * Passed to the logout alert in SettingsFragment.onClick.
 */
class LogoutRunnable implements Runnable {
    final SettingsFragment fragment;

    LogoutRunnable(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public void run() {
        // Passes the fragment's activity and true to logout.
        AppNavigator.logout(this.fragment.getActivity(), true);
    }
}
