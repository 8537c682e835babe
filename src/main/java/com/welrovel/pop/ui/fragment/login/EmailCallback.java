/*
 * Handles the reply to an email submission: an existing user restarts the main activity, a request
 * for verification opens VerifyCodeFragment with 2 and the email, and a failure restores the
 * keyboard for a retry.
 */
package com.welrovel.pop.ui.fragment.login;

import android.content.Context;

import com.welrovel.pop.AppNavigator;
import com.welrovel.pop.model.CHCallback;
import com.welrovel.pop.model.api.CHRubyAPI;
import com.welrovel.pop.ui.helper.KeyboardHelper;

class EmailCallback extends CHCallback
{

    final EmailLoginFragment owner;
    final String email;

    protected void onSuccess(Object result)
    {
        onEmailEntered((CHRubyAPI.EnterEmailResponse)result);
    }

    EmailCallback(EmailLoginFragment emailLoginFragment, Context context, String email)
    {
        super(context);
        owner = emailLoginFragment;
        this.email = email;
    }

    protected void onFailure(int errorCode)
    {
        KeyboardHelper.showKeyboard(owner.getActivity());
        // Clearing the flag lets EmailLoginFragment.submit run again.
        owner.submitting = false;
    }

    protected void onEmailEntered(CHRubyAPI.EnterEmailResponse response)
    {
        if (response.user != null)
        {
            // submitting stays true here, so no further submit starts while the main activity
            // restarts.
            AppNavigator.restartMainActivity(owner.getActivity());
            return;
        }
        owner.submitting = false;
        // With no user and no verification required, only the flag is cleared and the screen stays
        // as it is.
        if (response.require_verify == 1)
        {
            KeyboardHelper.hideKeyboard(owner.getActivity());
            AppNavigator.addFragmentWithSlide(VerifyCodeFragment.newInstance(2, email));
            return;
        }
    }
}
