/*
 * Runs the waiting IncomingBuzzTask after the friend-list refresh that buzzReceived starts for an
 * unknown caller, so the task can use the caller's name. A failed refresh does nothing.
 */
package com.welrovel.pop.model.call;

import android.content.Context;

import com.welrovel.pop.model.VoidCallback;

class FriendListCallback extends VoidCallback {

    final CallManager callManager;
    final IncomingBuzzTask incomingTask;

    FriendListCallback(CallManager callManager, Context context, IncomingBuzzTask incomingTask) {
        super(context);
        this.callManager = callManager;
        this.incomingTask = incomingTask;
    }

    @Override
    protected void onSuccess() {
        incomingTask.run();
    }

    @Override
    protected void onFailure(int errorCode) {
    }
}
