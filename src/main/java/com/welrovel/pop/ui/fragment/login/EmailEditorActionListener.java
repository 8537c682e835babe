package com.welrovel.pop.ui.fragment.login;

import android.view.KeyEvent;
import android.widget.TextView;

class EmailEditorActionListener
    implements android.widget.TextView.OnEditorActionListener
{

    final EmailLoginFragment owner;

    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        // 5 is EditorInfo.IME_ACTION_NEXT
        if (i == 5)
        {
            // Returning true consumes the action, so the editor's default handling does not also
            // run.
            owner.submit();
            return true;
        } else
        {
            // Other actions keep their default handling.
            return false;
        }
    }

    EmailEditorActionListener(EmailLoginFragment emailloginfragment)
    {
        owner = emailloginfragment;
    }
}
