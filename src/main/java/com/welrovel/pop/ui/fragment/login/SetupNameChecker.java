/*
 * Runnable that enables ProfileSetupFragment's submit actions when the name field has any text and
 * disables them when it is empty.
 */
package com.welrovel.pop.ui.fragment.login;

class SetupNameChecker implements Runnable {

    final ProfileSetupFragment fragment;

    SetupNameChecker(ProfileSetupFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        // This counts raw characters, so a field of only spaces enables submit.
        if (fragment.nameEdit.length() == 0) {

            fragment.setActionsEnabled(false);
        } else {

            fragment.setActionsEnabled(true);
        }
    }
}
