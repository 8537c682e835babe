/*
 * Cancel handler for the pop id edit dialog. It hides the keyboard opened for the dialog's edit
 * text, shows the fragment's edit indicator again and dismisses the dialog without saving
 * anything.
 */
package com.welrovel.pop.ui.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.welrovel.pop.ui.helper.KeyboardHelper;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final AddFriendFragment fragment;
	final EditText editText;
	
	CancelDialogListener(AddFriendFragment fragment, EditText editText) {
		this.fragment = fragment;
		this.editText = editText;
	}
	
	@Override
	public void onClick(DialogInterface dialogX, int which) {
		KeyboardHelper.hideKeyboard(fragment.getActivity(), editText);
        fragment.editIndicator.setVisibility(View.VISIBLE);
        dialogX.dismiss();
	}
}
