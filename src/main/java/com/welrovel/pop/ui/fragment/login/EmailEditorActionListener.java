/*
 * Submits the email screen when the keyboard's Next action fires.
 */
package com.welrovel.pop.ui.fragment.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EmailEditorActionListener
    implements TextView.OnEditorActionListener
{

    final EmailLoginFragment owner;

    public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
    {
        if (actionId == EditorInfo.IME_ACTION_NEXT)
        {
            owner.submit();
            // Returning true consumes Next so focus does not move on; any other action returns
            // false and gets the default handling.
            return true;
        } else
        {
            return false;
        }
    }

    EmailEditorActionListener(EmailLoginFragment emailLoginFragment)
    {
        owner = emailLoginFragment;
    }
}
