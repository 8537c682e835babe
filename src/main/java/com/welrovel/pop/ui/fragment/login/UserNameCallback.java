/*
 * Handles the result of saving a new user name from submitUserName. Success restarts the main
 * activity and has the model sync with the server; failure lets the user submit again.
 */
package com.welrovel.pop.ui.fragment.login;

import android.content.Context;

import com.welrovel.pop.AppNavigator;
import com.welrovel.pop.model.Model;
import com.welrovel.pop.model.VoidCallback;

class UserNameCallback extends VoidCallback {

    final ProfileSetupFragment fragment;

    UserNameCallback(ProfileSetupFragment fragment, Context context) {

        super(context);
        this.fragment = fragment;
    }

    @Override

    protected void onSuccess() {
        AppNavigator.restartMainActivity(fragment.getActivity());
        Model.sharedModel().syncServer();
    }

    @Override protected void onFailure(int errorCode) {
        // Clearing saving and re-enabling the actions reopens submitUserName. On success they are
        // left as they are during the restart.
        fragment.saving = false;
        fragment.setActionsEnabled(true);
    }
}
