/*
 * Click listener that only dismisses its dialog; the list sheet's cancel row uses it, so any
 * dismiss listener still fires.
 */
package com.welrovel.pop.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

final class CancelClickListener implements OnClickListener {
    final Dialog dialog;

    CancelClickListener(Dialog dialog) {
	this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
	dialog.dismiss();
    }
}
