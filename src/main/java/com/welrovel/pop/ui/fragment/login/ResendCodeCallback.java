/*
 * Handles the result of a resend-code request from VerifyCodeFragment, which hides the keyboard
 * before sending. Both outcomes show the keyboard again, and only success also shows the timed
 * resent alert.
 */
package com.welrovel.pop.ui.fragment.login;

import android.content.Context;

import com.welrovel.pop.AppNavigator;
import com.welrovel.pop.R;
import com.welrovel.pop.model.VoidCallback;
import com.welrovel.pop.ui.helper.KeyboardHelper;

class ResendCodeCallback extends VoidCallback {

    final VerifyCodeFragment fragment;

    ResendCodeCallback(VerifyCodeFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    protected void onSuccess() {
        AppNavigator.showTimedAlert(fragment.getActivity(), 0, R.string.text_resent);
        KeyboardHelper.showKeyboard(fragment.getActivity());
    }

    protected void onFailure(int errorCode) {

        KeyboardHelper.showKeyboard(fragment.getActivity());
    }
}
