/*
 * After the pop id is saved, rewrites the fragment's label as the title text, a space and the
 * model user's pop_id, then shows a timed saved alert. Failure changes nothing.
 */
package com.welrovel.pop.ui.fragment;

import android.content.Context;

import com.welrovel.pop.AppNavigator;
import com.welrovel.pop.R;
import com.welrovel.pop.model.Model;
import com.welrovel.pop.model.VoidCallback;

class PopIdSavedCallback extends VoidCallback {
	final AddFriendFragment fragment;
	
	PopIdSavedCallback(AddFriendFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}
	
	@Override
	protected void onSuccess() {
		fragment.popIdText.setText(fragment.getResources().getString(R.string.text_title_my_pop_id) + " " + Model.sharedModel().user.pop_id);
		AppNavigator.showTimedAlert(fragment.getActivity(), 0, R.string.text_saved);
	}

	@Override
	protected void onFailure(int errorCode) {
	}
}
