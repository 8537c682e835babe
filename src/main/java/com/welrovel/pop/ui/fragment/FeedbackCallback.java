/*
 * Completes a feedback send. Success leaves the screen by popping the back stack. Failure
 * re-enables the send view that FeedbackFragment.onClick disabled and reopens the keyboard so the
 * user can retry.
 */
package com.welrovel.pop.ui.fragment;

import android.content.Context;
import android.view.View;

import com.welrovel.pop.model.VoidCallback;
import com.welrovel.pop.ui.helper.KeyboardHelper;

class FeedbackCallback extends VoidCallback {
	final FeedbackFragment fragment;
	final View sendView;
	
	FeedbackCallback(FeedbackFragment fragment, Context context, View sendView) {
		super(context);
		this.fragment = fragment;
		this.sendView = sendView;
	}
	
	@Override
	protected void onSuccess() {
		fragment.getFragmentManager().popBackStack();
	}

	@Override
	protected void onFailure(int errorCode) {
		sendView.setEnabled(true);
		KeyboardHelper.showKeyboard(fragment.getActivity());
	}
}
