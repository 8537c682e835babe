/*
 * Runs as the confirm action of the single-delete alert. It asks the shared model to delete the
 * chosen friend, and the callback removes that friend from the list on success.
 */
package com.welrovel.pop.ui.fragment;

import com.welrovel.pop.model.Model;
import com.welrovel.pop.model.VoidCallback;

class DeletePendingRunnable implements Runnable {
	final DeletePendingChoiceCallback choice;
	
	DeletePendingRunnable(DeletePendingChoiceCallback choice) {
		this.choice = choice;
	}
	
	@Override
	public void run() {
		VoidCallback callback = new DeletePendingCallback(this, choice.outer.fragment.getActivity());
		Model.sharedModel().deletePending(choice.friend, callback);
	}
}
