/*
 * Focus listener for the settings name field; it hides the edit indicator while the field has
 * focus and shows it again once focus leaves.
 */
package com.welrovel.pop.ui.fragment;

import android.view.View;

class NameFocusChangeListener implements View.OnFocusChangeListener {

    final SettingsFragment fragment;

    NameFocusChangeListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        if (focused) {
            this.fragment.editIndicator.setVisibility(View.GONE);
        } else {
            this.fragment.editIndicator.setVisibility(View.VISIBLE);
        }
    }
}
