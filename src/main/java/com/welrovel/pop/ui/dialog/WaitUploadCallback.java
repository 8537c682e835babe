/*
 * Result handler for the model's wait on uploaded hashes. Success, or any failure code other than
 * -2, refreshes the friend list and runs onDone. A -2 failure schedules RetryWaitUploadTask one
 * second later, at most nine times in total, counted by the shared retryCount.
 */
package com.welrovel.pop.ui.dialog;

import android.app.Activity;
import android.content.Context;

import com.welrovel.pop.model.Model;
import com.welrovel.pop.model.VoidCallback;

final class WaitUploadCallback extends VoidCallback {
    final Model model;
    final Runnable onDone;
    final Activity activity;

    WaitUploadCallback(Context autoCancelWith, Model model,Runnable onDone,Activity a) {
	super(autoCancelWith);
	this.model = model;
	this.onDone = onDone;
	this.activity = a;
    }

    @Override
    protected void onSuccess() {
	model.refreshFriendList(null);
	
	if (onDone!=null) {
		onDone.run();
	}
    }

    @Override
    protected void onFailure(int errorCode) {
	if (errorCode == -2 && (++ContactsUploadDialog.retryCount) < 10) {
	    model.mainHandler.postDelayed( new RetryWaitUploadTask(this), 1 * 1000);
	} else {
	    model.refreshFriendList(null);
	    
	    if (onDone!=null) {
	    	onDone.run();
	    }
	}
    }
}
