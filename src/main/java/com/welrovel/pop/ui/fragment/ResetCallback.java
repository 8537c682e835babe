/*
 * Clears the invite fragment's selection after a reset call succeeds.
 */
package com.welrovel.pop.ui.fragment;

import android.content.Context;

import com.welrovel.pop.model.CHCallback;

class ResetCallback extends CHCallback {
	final InviteFragment fragment;


	ResetCallback(InviteFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}


	@Override
	protected void onSuccess(Object result) {
		handleResult((Boolean) result);
	}


	@Override
	protected void onFailure(int error) {

	}


	/**
	 * The result value is ignored. The count is zeroed even when there is no adapter, but the
	 * refresh needs one.
	 */
	protected void handleResult(Boolean success) {
		fragment.selectedCount = 0;
		if (fragment.adapter != null) {
			fragment.adapter.notifyDataSetChanged();
			fragment.updateBottomBar();
		}
	}
}
