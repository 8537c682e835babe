/*
 * Passed to the delete alert by RecentOptionCallback; when run, it asks the model to delete the
 * tapped row's friend and reports to DeleteMutualCallback.
 */
package com.welrovel.pop.ui.friendlist;

import com.welrovel.pop.model.Model;

class DeleteMutualRunnable implements Runnable {
    DeleteMutualRunnable(RecentOptionCallback parent){
        this.parent = parent;
    }

    public void run() {
        Model.sharedModel().deleteMutual(parent.parent.item.getFriend(),
                new DeleteMutualCallback(this, parent.parent.adapter.getContext()));
    }

    final RecentOptionCallback parent;
}
