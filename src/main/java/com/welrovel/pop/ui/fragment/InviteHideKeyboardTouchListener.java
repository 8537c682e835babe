/*
 * Hides the soft keyboard whenever the view it is attached to is touched.
 */
package com.welrovel.pop.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.welrovel.pop.ui.helper.KeyboardHelper;

class InviteHideKeyboardTouchListener
    implements View.OnTouchListener
{
    final InviteFragment fragment;

    InviteHideKeyboardTouchListener(InviteFragment inviteFragment)
    {
        fragment = inviteFragment;
    }

    public boolean onTouch(View view, MotionEvent event)
    {
        KeyboardHelper.hideKeyboard(fragment.getActivity());
        // Returning false leaves the event unconsumed, so the touched view still scrolls and
        // handles clicks as usual.
        return false;
    }
}
