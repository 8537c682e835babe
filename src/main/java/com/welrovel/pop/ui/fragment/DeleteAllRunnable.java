/*
 * Runnable that asks the shared model to delete every request, passing a DeleteAllCallback bound
 * to the fragment's activity so that a success clears the list.
 */
package com.welrovel.pop.ui.fragment;

import com.welrovel.pop.model.Model;

class DeleteAllRunnable implements Runnable {

    final DeleteChoiceCallback choiceCallback;

    DeleteAllRunnable(DeleteChoiceCallback deleteChoiceCallback) {
        this.choiceCallback = deleteChoiceCallback;
    }

    @Override
    public void run() {
        Model.sharedModel().deleteAllRequest(new DeleteAllCallback(this, choiceCallback.itemClick.fragment.getActivity()));
    }

}
