/*
 * Handles the reply to deleting a mutual friend, sent by DeleteMutualRunnable. On success, the
 * select-friend fragment reloads its friends; it is found in the main activity using its class
 * name as tag. A failure is ignored.
 */
package com.welrovel.pop.ui.friendlist;

import android.content.Context;

import com.welrovel.pop.model.VoidCallback;
import com.welrovel.pop.ui.activity.ActivityStack;
import com.welrovel.pop.ui.fragment.SelectFriendFragment;

class DeleteMutualCallback extends VoidCallback {
    DeleteMutualCallback(DeleteMutualRunnable parent, Context context) {
        super(context);
        this.parent = parent;
    }

    @Override
    protected void onSuccess() {
        SelectFriendFragment fragment = (SelectFriendFragment)(ActivityStack.findMainActivity().getSupportFragmentManager()
                .findFragmentByTag(SelectFriendFragment.class.getName()));
        if(null != fragment){
            fragment.refreshFriends();
        }
    }

    @Override
    protected void onFailure(int errorCode) {

    }

    final DeleteMutualRunnable parent;
}
