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

    protected void onSuccess(Object obj)
    {
        onPhoneEntered((CHRubyAPI.EnterPhoneResponse)obj);
    }

    PhoneCallback(CHPhoneFragment chphonefragment, Context context, String s)
    {
        super(context);
        fragment = chphonefragment;
        phone = s;
    }

    protected void onFailure(int i)
    {
        fragment.submitting = false;
        KeyboardHelper.showKeyboard(fragment.getActivity());
    }

    /**
     * A returned user ends login. Otherwise the submitting flag is cleared before the flags below
     * are checked.
     */
    protected void onPhoneEntered(CHRubyAPI.EnterPhoneResponse enterphoneresponse)
    {
        if (enterphoneresponse.user != null)
        {
            AppNavigator.restartMainActivity(fragment.getActivity());
            return;
        }
        fragment.submitting = false;
        // require_email is checked before require_verify, so when both are 1 the email screen
        // wins.
        if (enterphoneresponse.require_email == 1)
        {
            fragment.openEmailFlow();
            return;
        }
        if (enterphoneresponse.require_verify == 1)
        {
            KeyboardHelper.hideKeyboard(fragment.getActivity());
            // The phone passed on is the formatted value that was sent, not the raw input.
            AppNavigator.addFragmentWithSlide(VerifyCodeFragment.newInstance(1, phone));
            return;
        }
    }
}
