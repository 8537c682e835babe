/*
 * Handles the keyboard Done action in the pop id edit dialog the same way as its confirm button:
 * it hides the keyboard, shows the edit indicator, dismisses the dialog and saves the text through
 * changePopId.
 */
package com.welrovel.pop.ui.fragment;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.welrovel.pop.ui.helper.KeyboardHelper;

class EditorActionListener implements TextView.OnEditorActionListener {
	final AddFriendFragment fragment;
	final EditText editText;
	final AlertDialog dialog;
	
	EditorActionListener(AddFriendFragment fragment, EditText editText, AlertDialog dialog) {
		this.fragment = fragment;
		this.editText = editText;
		this.dialog = dialog;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Other editor actions pass through untouched.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            KeyboardHelper.hideKeyboard(fragment.getActivity(), editText);
            fragment.editIndicator.setVisibility(View.VISIBLE);
            dialog.dismiss();
            // Reads the text from v, the view the action came from, rather than from editText.
            String newName = v.getText().toString();
            fragment.changePopId(newName);
        }
        // handled stays false even after Done, so the action is not reported as consumed.
        return handled;
	}
}
