/*
 * Confirm handler for the pop id edit dialog. It closes the dialog the same way as cancel, then
 * passes the entered text to changePopId.
 */
package com.welrovel.pop.ui.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.welrovel.pop.ui.helper.KeyboardHelper;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final AddFriendFragment fragment;
	final EditText editText;
	
	ConfirmDialogListener(AddFriendFragment fragment, EditText editText) {
		this.fragment = fragment;
		this.editText = editText;
	}
	
	@Override
	public void onClick(DialogInterface dialogX, int which) {
		KeyboardHelper.hideKeyboard(fragment.getActivity(), editText);
        fragment.editIndicator.setVisibility(View.VISIBLE);
        dialogX.dismiss();
        // The edit text still holds what was typed after the dialog is dismissed, so reading it
        // here gets the entered value.
        String newName = editText.getText().toString();
        fragment.changePopId(newName);
	}
}
