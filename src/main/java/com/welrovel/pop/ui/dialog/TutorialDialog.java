package com.welrovel.pop.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.welrovel.pop.R;

/**
 * Shown once on the call page: how to buzz a friend from the recent list.
 */
public class TutorialDialog extends AlertDialog {

	public TutorialDialog(Activity activity) {
		super(activity);
		setMessage(activity.getString(R.string.text_tutorial_dialog));
		setButton(BUTTON_POSITIVE, activity.getString(R.string.label_alerts_ok), (OnClickListener) null);
	}
}
