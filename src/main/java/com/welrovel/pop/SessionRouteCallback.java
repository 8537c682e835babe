package com.welrovel.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welrovel.pop.model.CHCallback;
import com.welrovel.pop.model.Model;
import com.welrovel.pop.model.api.CHRubyAPI;
import com.welrovel.pop.ui.activity.CHLoginActivity;
import com.welrovel.pop.ui.activity.CHMainActivity;

/**
 * After resetAndRestart's new session, opens the screen the splash would open: the main screen
 * for a signed-in user, else the login (profile setup for a new user).
 */
final class SessionRouteCallback extends CHCallback<CHRubyAPI.InitSessionResponse> {
	final Model model;

	SessionRouteCallback(Context context, Model model) {
		super(context);
		this.model = model;
	}

	@Override
	protected void onSuccess(CHRubyAPI.InitSessionResponse result) {
		Class target = model.isLoggedIn() && !result.new_user ? CHMainActivity.class : CHLoginActivity.class;
		Intent it = new Intent(context, target);
		if (result.new_user) {
			it.putExtra("enterSetup", true);
		}
		if (context instanceof Activity) {
			((Activity) context).finish();
		} else {
			// From outside an activity the app's screens start over in a new task.
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}
		context.startActivity(it);
	}

	@Override
	protected void onFailure(int errorCode) {
	}
}
