package com.welrovel.pop;

import android.content.Context;

import com.welrovel.pop.model.CHCallback;
import com.welrovel.pop.model.api.CHRubyAPI;

/**
 * Retry button of the init-session error alert: asks for a session again.
 */
final class SessionCheckRunnable implements Runnable {
	final Context context;
	final CHCallback<CHRubyAPI.InitSessionResponse> callback;

	SessionCheckRunnable(Context context, CHCallback<CHRubyAPI.InitSessionResponse> callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void run() {
		AppNavigator.initSession(context, callback);
	}
}
