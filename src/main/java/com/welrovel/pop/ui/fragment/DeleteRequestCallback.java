/*
 * Runs after the server deletes one request and removes that friend from the fragment it reaches
 * through the runnable and the click listener.
 */
package com.welrovel.pop.ui.fragment;

import android.content.Context;

import com.welrovel.pop.model.VoidCallback;

class DeleteRequestCallback extends VoidCallback {
    final DeleteRequestRunnable runner;

    DeleteRequestCallback(DeleteRequestRunnable runner, Context context) {
        super(context);
        this.runner = runner;
    }

    @Override
    protected void onSuccess() {
        // The friend is removed from both the full requests list and the adapter, because a filter
        // can make them differ. updateCount then uses the full list.
        runner.callback.itemClick.fragment.requests.remove(runner.callback.friend);
        runner.callback.itemClick.fragment.adapter.remove(runner.callback.friend);
        runner.callback.itemClick.fragment.adapter.notifyDataSetChanged();
        runner.callback.itemClick.fragment.updateCount();
    }

    @Override
    protected void onFailure(int error) {
    }
}
