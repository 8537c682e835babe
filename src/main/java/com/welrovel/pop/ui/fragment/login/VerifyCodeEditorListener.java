package com.welrovel.pop.ui.fragment.login;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Only action id 6 submits and is consumed. Other actions return false and get default handling.
 */
class VerifyCodeEditorListener implements TextView.OnEditorActionListener {

    final VerifyCodeFragment fragment;

    VerifyCodeEditorListener(VerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean done = false;
        if (actionId == 6) {
            fragment.submitCode();
            done = true;
        }

        return done;
    }
}
