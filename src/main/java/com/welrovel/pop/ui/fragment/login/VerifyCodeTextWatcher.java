/*
 * Watches the code field and calls submitCode whenever its length becomes exactly three.
 */
package com.welrovel.pop.ui.fragment.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Submits the code as soon as all three digits are typed.
 */
class VerifyCodeTextWatcher implements TextWatcher {
    final VerifyCodeFragment fragment;

    VerifyCodeTextWatcher(VerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        // Only the length is checked, not whether the chars are digits; a paste longer than three
        // submits nothing, and deleting back down to three submits again.
        if (s.length() == 3) {
            fragment.submitCode();
        }
    }
}
