package com.welrovel.pop;

import android.content.Context;
import android.content.Intent;

import com.welrovel.pop.model.VoidCallback;
import com.welrovel.pop.ui.activity.ActivityStack;
import com.welrovel.pop.ui.activity.SplashActivity;
import com.welrovel.pop.ui.dialog.ContactsUploadDialog;

/**
 * Result of logout: closes the progress dialog, and once the model is cleared sends the user
 * back through the splash, which opens the login.
 */
final class DismissOnSuccessCallback extends VoidCallback {
	final ContactsUploadDialog dialog;

	DismissOnSuccessCallback(Context context, ContactsUploadDialog dialog) {
		super(context);
		this.dialog = dialog;
	}

	@Override
	protected void onSuccess() {
		dismiss();
		Intent it = new Intent(AppNavigator.appContext, SplashActivity.class);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		AppNavigator.appContext.startActivity(it);
		ActivityStack.finishOthers(SplashActivity.class);
	}

	@Override
	protected void onFailure(int errorCode) {
		dismiss();
	}

	private void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
