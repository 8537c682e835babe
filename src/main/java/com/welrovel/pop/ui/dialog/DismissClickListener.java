/*
 * Click listener that only dismisses its dialog; the photo sheet's cancel row uses it, so the
 * caller's dismissAction still runs.
 */
package com.welrovel.pop.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

final class DismissClickListener implements OnClickListener {
    final Dialog dialog;

    DismissClickListener(Dialog dialog) {
	this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
	dialog.dismiss();
    }
}
