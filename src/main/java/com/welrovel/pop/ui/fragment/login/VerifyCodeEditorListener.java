package com.welrovel.pop.ui.fragment.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Only the done action submits and is consumed. Other actions return false and get default handling.
 */
class VerifyCodeEditorListener implements TextView.OnEditorActionListener {

    final VerifyCodeFragment fragment;

    VerifyCodeEditorListener(VerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean done = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            fragment.submitCode();
            done = true;
        }

        return done;
    }
}
