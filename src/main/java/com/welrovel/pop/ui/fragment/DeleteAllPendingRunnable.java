package com.welrovel.pop.ui.fragment;

import com.welrovel.pop.model.Model;
import com.welrovel.pop.model.VoidCallback;

/**
 * Action of the delete-all alert; it asks the model to drop every pending entry.
 */
class DeleteAllRunnable2 implements Runnable {
	final DeleteChoiceCallback2 choice;

	DeleteAllRunnable2(DeleteChoiceCallback2 choice) {
		this.choice = choice;
	}
	
	@Override
	public void run() {
		VoidCallback callback = new DeleteAllCallback2(this, choice.outer.fragment.getActivity());
		Model.sharedModel().deleteAllPending(callback);
	}
}
