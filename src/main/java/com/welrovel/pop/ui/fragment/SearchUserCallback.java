/*
 * Shows the user found by a pop id search in a dialog and stores that user on the fragment.
 */
package com.welrovel.pop.ui.fragment;

import com.welrovel.pop.model.BaseCallback;
import com.welrovel.pop.model.RetrofitCallback;
import com.welrovel.pop.model.api.CHRubyAPI;
import com.welrovel.pop.ui.dialog.SearchUserDialog;
import com.welrovel.pop.ui.helper.KeyboardHelper;

class SearchUserCallback extends RetrofitCallback {
	final AddFriendFragment fragment;
	/**
	 * Keeps the searched id so that ShowSearchUserRunnable can add the friend by it.
	 */
	final String keyword;
	
	SearchUserCallback(AddFriendFragment fragment, BaseCallback callback, String keyword) {
		super(callback);
		this.fragment = fragment;
		this.keyword = keyword;
	}

	@Override
	public void handleSuccess(Object data) {
		showUser((CHRubyAPI.SearchUserResponse) data);
	}

	public void showUser(CHRubyAPI.SearchUserResponse data) {
		// Stored first because AddFriendCallback later inserts fragment.friend into the list.
		fragment.friend = data.user;
    	KeyboardHelper.hideKeyboard(fragment.getActivity());
		SearchUserDialog dialog = new SearchUserDialog(fragment.getActivity(), fragment.friend, new ShowSearchUserRunnable(this));
		dialog.show();
	}
}
