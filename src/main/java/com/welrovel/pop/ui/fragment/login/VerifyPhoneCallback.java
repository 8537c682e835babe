/*
 * Handles the result of verifying the code from VerifyCodeFragment. Failure restores the keyboard
 * and allows another submit; success routes by whether the response marks a new user.
 */
package com.welrovel.pop.ui.fragment.login;

import android.content.Context;

import com.welrovel.pop.AppNavigator;
import com.welrovel.pop.model.CHCallback;
import com.welrovel.pop.model.api.CHRubyAPI.VerifyPhoneOrEmailResponse;
import com.welrovel.pop.ui.helper.KeyboardHelper;

class VerifyPhoneCallback extends CHCallback {

    final VerifyCodeFragment fragment;

    VerifyPhoneCallback(VerifyCodeFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    protected void onSuccess(Object response) {
        // The response is cast to VerifyPhoneOrEmailResponse, so any other type would throw
        // ClassCastException.
        handleResponse(((VerifyPhoneOrEmailResponse) response));
    }

    protected void onFailure(int errorCode) {
        KeyboardHelper.showKeyboard(fragment.getActivity());
        fragment.submitting = false;
    }

    protected void handleResponse(VerifyPhoneOrEmailResponse response) {
        // A new_user value of 0 goes straight to the main activity with submitting left set. Any
        // other value clears submitting and opens ProfileSetupFragment.
        if (response.new_user == 0) {
            AppNavigator.restartMainActivity(fragment.getActivity());
        } else {
            fragment.submitting = false;
            AppNavigator.addFragmentWithSlide(new ProfileSetupFragment());
        }
    }
}
