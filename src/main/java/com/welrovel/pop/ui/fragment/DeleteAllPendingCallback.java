/*
 * Finishes a delete-all request. On success it empties the pending list adapter, reached through
 * the runnable and choice chain; on failure it changes nothing.
 */
package com.welrovel.pop.ui.fragment;

import android.content.Context;

import com.welrovel.pop.model.VoidCallback;

class DeleteAllPendingCallback extends VoidCallback {
	final DeleteAllPendingRunnable runner;

	DeleteAllPendingCallback(DeleteAllPendingRunnable runner, Context context) {
		super(context);
		this.runner = runner;
	}
	
	@Override
	protected void onSuccess() {
		runner.choice.outer.fragment.adapter.clear();
		runner.choice.outer.fragment.adapter.notifyDataSetChanged();
	}

	@Override
	protected void onFailure(int errorCode) {
	}
}
