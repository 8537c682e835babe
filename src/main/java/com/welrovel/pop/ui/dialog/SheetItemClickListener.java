/*
 * Click handler for list-sheet rows. It turns the row's one-based Integer tag into a zero-based
 * index and reports it through the callback when one was given. It then dismisses the dialog in
 * every case.
 */
package com.welrovel.pop.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.welrovel.pop.model.CHCallback;

final class SheetItemClickListener implements OnClickListener {
    final CHCallback callback;
    final Dialog dialog;

    SheetItemClickListener(CHCallback callback, Dialog dialog) {
	this.callback = callback;
	this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
	if (callback != null) {
    	int index = ((Integer)v.getTag()) -1;
    	callback.handleSuccess(index);
	}
	dialog.dismiss();
    }
}
