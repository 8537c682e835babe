package com.welrovel.pop;

import android.content.Context;

import com.welrovel.pop.model.BaseCallback;
import com.welrovel.pop.model.CHCallback;
import com.welrovel.pop.model.Model;
import com.welrovel.pop.model.api.CHRubyAPI;

/**
 * Wraps the caller's callback of AppNavigator.initSession. A failure shows the init-session error
 * with Retry, except for the two answers that say the stored device or user is no longer valid.
 */
final class InitSessionCallback extends CHCallback<CHRubyAPI.InitSessionResponse> {
	final Model model;
	final CHCallback<CHRubyAPI.InitSessionResponse> callback;

	InitSessionCallback(Context context, Model model, CHCallback<CHRubyAPI.InitSessionResponse> callback) {
		super(context);
		this.model = model;
		this.callback = callback;
	}

	@Override
	protected void onSuccess(CHRubyAPI.InitSessionResponse result) {
		callback.handleSuccess(result);
	}

	@Override
	protected void onFailure(int errorCode) {
		if (errorCode == BaseCallback.Err_ReInit_Session) {
			// The server does not know the stored device, so nor its sign-in: register the device
			// again, signed out.
			model.clearForLogout();
			model.deleteDid();
			AppNavigator.initSession(context, callback);
		} else if (errorCode == BaseCallback.Err_Force_Logout) {
			// The device is no longer signed in for the stored user.
			AppNavigator.logout(context, false);
		} else {
			AppNavigator.showInitSessionError(context, errorCode == BaseCallback.Err_Network_Common
					? R.string.text_network_error_dialog : R.string.text_server_error_dialog, callback);
		}
	}
}
