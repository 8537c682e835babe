/*
 * Submits the phone screen when the keyboard's Next action fires.
 */
package com.welrovel.pop.ui.fragment.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class PhoneEditorActionListener
    implements TextView.OnEditorActionListener
{

    final CHPhoneFragment fragment;

    public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
    {
        if (actionId == EditorInfo.IME_ACTION_NEXT)
        {
            fragment.submit();
            // Returning true consumes Next so focus stays put; any other action returns false for
            // the default handling.
            return true;
        } else
        {
            return false;
        }
    }

    PhoneEditorActionListener(CHPhoneFragment phoneFragment)
    {
        fragment = phoneFragment;
    }
}
