package com.welrovel.pop.ui.fragment.login;

import android.view.KeyEvent;
import android.widget.TextView;

class PhoneEditorActionListener
    implements android.widget.TextView.OnEditorActionListener
{

    final CHPhoneFragment fragment;

    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        // 5 is EditorInfo.IME_ACTION_NEXT
        if (i == 5)
        {
            // The next action submits the phone, and true consumes it. Other actions keep their
            // default handling.
            fragment.submit();
            return true;
        } else
        {
            return false;
        }
    }

    PhoneEditorActionListener(CHPhoneFragment chphonefragment)
    {
        fragment = chphonefragment;
    }
}
