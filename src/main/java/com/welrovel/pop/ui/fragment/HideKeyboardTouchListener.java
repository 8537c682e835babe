/*
 * Touch listener for a request fragment's view that hides the soft keyboard on every touch, then
 * returns false so the view still handles the touch itself.
 */
package com.welrovel.pop.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.welrovel.pop.ui.helper.KeyboardHelper;

class HideKeyboardTouchListener implements View.OnTouchListener {
    final RequestFragment fragment;

    HideKeyboardTouchListener(RequestFragment requestFragment) {
        this.fragment = requestFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        KeyboardHelper.hideKeyboard(fragment.getActivity());
        return false;
    }
}
