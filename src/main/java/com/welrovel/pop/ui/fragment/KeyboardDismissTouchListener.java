/*
 * Touch listener for the add-friend screen that hides the soft keyboard and clears input focus on
 * each touch. It returns false, so the touched view still gets the event for scrolling or clicks.
 */
package com.welrovel.pop.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.welrovel.pop.ui.helper.KeyboardHelper;

class KeyboardDismissTouchListener implements View.OnTouchListener {

    final AddFriendFragment fragment;

    KeyboardDismissTouchListener(AddFriendFragment addFriendFragment) {
        this.fragment = addFriendFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        KeyboardHelper.hideKeyboard(this.fragment.getActivity());
        KeyboardHelper.clearFocus(this.fragment.getActivity());
        return false;
    }

}
