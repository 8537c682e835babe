/*
 * Touch listener for the setup scroll view that hides the soft keyboard on any touch.
 */
package com.welrovel.pop.ui.fragment.login;

import android.view.MotionEvent;
import android.view.View;

import com.welrovel.pop.ui.helper.KeyboardHelper;

class HideKeyboardOnTouch implements View.OnTouchListener {

    final ProfileSetupFragment fragment;

    HideKeyboardOnTouch(ProfileSetupFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        KeyboardHelper.hideKeyboard(fragment.getActivity());
        // Returning false leaves the touch unconsumed, so the view still scrolls normally.
        return false;
    }
}
