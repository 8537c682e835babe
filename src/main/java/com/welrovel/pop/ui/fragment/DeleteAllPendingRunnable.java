/*
 * Runs as the confirm action of the delete-all alert. It asks the shared model to remove every
 * pending entry, with a callback that clears the list on success.
 */
package com.welrovel.pop.ui.fragment;

import com.welrovel.pop.model.Model;
import com.welrovel.pop.model.VoidCallback;

class DeleteAllPendingRunnable implements Runnable {
	final DeletePendingChoiceCallback choice;

	DeleteAllPendingRunnable(DeletePendingChoiceCallback choice) {
		this.choice = choice;
	}
	
	@Override
	public void run() {
		VoidCallback callback = new DeleteAllPendingCallback(this, choice.outer.fragment.getActivity());
		Model.sharedModel().deleteAllPending(callback);
	}
}
