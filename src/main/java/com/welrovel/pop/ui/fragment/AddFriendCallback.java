/*
 * Handles a successful add-friend request by clearing the pop id input, hiding the keyboard and
 * putting the friend stored on the fragment at the top of its list.
 */
package com.welrovel.pop.ui.fragment;

import com.welrovel.pop.model.BaseCallback;
import com.welrovel.pop.model.RetrofitCallback;
import com.welrovel.pop.model.api.CHRubyAPI;
import com.welrovel.pop.ui.helper.KeyboardHelper;

class AddFriendCallback extends RetrofitCallback {
	final AddFriendFragment fragment;
	
	AddFriendCallback(AddFriendFragment fragment, BaseCallback callback) {
		super(callback);
		this.fragment = fragment;
	}

	@Override
	public void handleSuccess(Object data) {
		onFriendAdded((CHRubyAPI.BaseResponse) data);
	}

	/**
	 * Inserts fragment.friend, which SearchUserCallback.showUser stored before the add started,
	 * not anything from the response; position 0 puts it first.
	 */
	public void onFriendAdded(CHRubyAPI.BaseResponse data) {
		fragment.popIdInput.setText("");
    	KeyboardHelper.hideKeyboard(fragment.getActivity());
        fragment.adapter.insert(fragment.friend, 0);
        fragment.adapter.notifyDataSetChanged();
	}
}
