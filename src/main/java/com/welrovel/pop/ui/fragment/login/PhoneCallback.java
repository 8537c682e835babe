/*
 * Handles the reply to a phone submission: an existing user restarts the main activity; otherwise
 * the reply's flags send the user to the email step or to VerifyCodeFragment with 1 and the
 * normalized number.
 */
package com.welrovel.pop.ui.fragment.login;

import android.content.Context;

import com.welrovel.pop.AppNavigator;
import com.welrovel.pop.model.CHCallback;
import com.welrovel.pop.model.api.CHRubyAPI;
import com.welrovel.pop.ui.helper.KeyboardHelper;

class PhoneCallback extends CHCallback
{

    final CHPhoneFragment fragment;
    final String phone;

    protected void onSuccess(Object result)
    {
        onPhoneEntered((CHRubyAPI.EnterPhoneResponse)result);
    }

    PhoneCallback(CHPhoneFragment phoneFragment, Context context, String phone)
    {
        super(context);
        fragment = phoneFragment;
        this.phone = phone;
    }

    protected void onFailure(int errorCode)
    {
        // Clears the flag so CHPhoneFragment.submit can run again, and restores the keyboard for
        // editing.
        fragment.submitting = false;
        KeyboardHelper.showKeyboard(fragment.getActivity());
    }

    protected void onPhoneEntered(CHRubyAPI.EnterPhoneResponse response)
    {
        if (response.user != null)
        {
            AppNavigator.restartMainActivity(fragment.getActivity());
            return;
        }
        fragment.submitting = false;
        // require_email is checked first, so a reply with both flags set goes to the email step;
        // with neither set, only the flag is cleared.
        if (response.require_email == 1)
        {
            fragment.openEmailFlow();
            return;
        }
        if (response.require_verify == 1)
        {
            KeyboardHelper.hideKeyboard(fragment.getActivity());
            AppNavigator.addFragmentWithSlide(VerifyCodeFragment.newInstance(1, phone));
            return;
        }
    }
}
