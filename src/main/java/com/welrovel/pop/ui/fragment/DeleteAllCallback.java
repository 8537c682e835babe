/*
 * Completion callback for the delete-all request started by DeleteAllRunnable. On success it
 * empties the request fragment's list and adapter, redraws the list and updates the count. On
 * failure it leaves both unchanged.
 */
package com.welrovel.pop.ui.fragment;

import android.content.Context;

import com.welrovel.pop.model.VoidCallback;

class DeleteAllCallback extends VoidCallback {

    final DeleteAllRunnable runnable;

    DeleteAllCallback(DeleteAllRunnable deleteAllRunnable, Context context) {
        super(context);
        this.runnable = deleteAllRunnable;
    }

    @Override
    protected void onSuccess() {
        // Reaches the fragment through the runnable, its choice callback and its item click; both
        // the list and the adapter are cleared so they stay in step.
        this.runnable.choiceCallback.itemClick.fragment.requests.clear();
        this.runnable.choiceCallback.itemClick.fragment.adapter.clear();
        this.runnable.choiceCallback.itemClick.fragment.adapter.notifyDataSetChanged();
        this.runnable.choiceCallback.itemClick.fragment.updateCount();
    }

    @Override
    protected void onFailure(int errorCode) {
    }
}
