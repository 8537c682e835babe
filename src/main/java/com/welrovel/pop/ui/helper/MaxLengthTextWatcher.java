/*
 * Keeps an EditText's text within maxLength and free of leading spaces, and runs the optional
 * listener on every text change, including the ones this watcher makes itself.
 */
package com.welrovel.pop.ui.helper;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class MaxLengthTextWatcher implements TextWatcher {
    final Runnable changeListener;
    final int maxLength;
    final EditText editText;

    MaxLengthTextWatcher(Runnable changeListener, int maxLength, EditText editText) {
        this.changeListener = changeListener;
        this.maxLength = maxLength;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(changeListener != null) changeListener.run();
    }

    @Override
    public void afterTextChanged(Editable s) {

        String text = s.toString();
        String trimmed = s.toString().trim();

        // Whitespace is trimmed before cutting, so with maxLength 5 the text "  abcdefg" becomes
        // "abcde"; setText re-enters this method, but the new text then passes both checks.
        if (text.length() > maxLength) {
            if (trimmed.length() > maxLength) trimmed = trimmed.substring(0, maxLength);
            editText.setText(trimmed);
            editText.setSelection(trimmed.length());

        } else if (text.startsWith(" ")) {
            editText.setText(trimmed);
            editText.setSelection(trimmed.length());
        }
    }
}
