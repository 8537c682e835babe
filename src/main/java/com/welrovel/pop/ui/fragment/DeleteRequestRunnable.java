/*
 * Runs after the user confirms, and asks the model to delete the chosen friend's request.
 */
package com.welrovel.pop.ui.fragment;

import com.welrovel.pop.model.Model;

class DeleteRequestRunnable implements Runnable {
    final DeleteChoiceCallback callback;

    DeleteRequestRunnable(DeleteChoiceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Model.sharedModel().deleteRequest(callback.friend,
                new DeleteRequestCallback(this, callback.itemClick.fragment.getActivity()));
    }
}
