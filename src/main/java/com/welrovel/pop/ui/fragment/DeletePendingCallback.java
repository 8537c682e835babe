/*
 * Finishes a single pending delete. On success it removes from the adapter the friend the action
 * sheet was opened for; on failure the list stays as it was.
 */
package com.welrovel.pop.ui.fragment;

import android.content.Context;

import com.welrovel.pop.model.VoidCallback;

class DeletePendingCallback extends VoidCallback {
	final DeletePendingRunnable runner;
	
	DeletePendingCallback(DeletePendingRunnable runner, Context context) {
		super(context);
		this.runner = runner;
	}
	
	@Override
	protected void onSuccess() {
		runner.choice.outer.fragment.adapter.remove(runner.choice.friend);
		runner.choice.outer.fragment.adapter.notifyDataSetChanged();
	}

	@Override
	protected void onFailure(int errorCode) {
	}
}
