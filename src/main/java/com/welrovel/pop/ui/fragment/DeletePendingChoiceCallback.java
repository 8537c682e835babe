/*
 * Receives the index picked in the pending item action sheet and asks for confirmation before
 * deleting one entry or all of them.
 */
package com.welrovel.pop.ui.fragment;

import android.content.Context;

import com.welrovel.pop.AppNavigator;
import com.welrovel.pop.R;
import com.welrovel.pop.model.CHCallback;
import com.welrovel.pop.model.Friend;

class DeletePendingChoiceCallback extends CHCallback {
	final PendingItemClickListener outer;
	final Friend friend;
	
	DeletePendingChoiceCallback(PendingItemClickListener outer, Context context, Friend friend) {
		super(context);
		this.outer = outer;
		this.friend = friend;
	}
	
	@Override
	protected void onSuccess(Object data) {
		onChoice((Integer) data);
	}

	@Override
	protected void onFailure(int errorCode) {
	}

	/**
	 * Index 0 deletes the tapped friend and index 1 deletes every pending entry, matching the
	 * order in which PendingItemClickListener adds the labels; any other index does nothing. Each
	 * branch hands the alert a runnable that holds this callback, so the later request can reach
	 * the friend and the fragment.
	 */
	protected void onChoice(Integer index) {
		if (index == 0) {//delete friend
			AppNavigator.showAlert(outer.fragment.getActivity(), 0, R.string.text_delete_dialog, 
					R.string.label_alerts_ok, R.string.label_alerts_cancel, new DeletePendingRunnable(this));
		} else if (index == 1) {//delete all
			AppNavigator.showAlert(outer.fragment.getActivity(), 0, R.string.text_delete_all_dialog, 
					R.string.label_alerts_ok, R.string.label_alerts_cancel, new DeleteAllPendingRunnable(this));
		}
	}
}
