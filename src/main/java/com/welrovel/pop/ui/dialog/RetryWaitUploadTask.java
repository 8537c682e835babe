/*
 * Delayed retry that restarts the server wait with the activity and onDone kept in the failed
 * WaitUploadCallback.
 */
package com.welrovel.pop.ui.dialog;

class RetryWaitUploadTask implements Runnable {
    final WaitUploadCallback callback;

    RetryWaitUploadTask(WaitUploadCallback callback) {
	this.callback = callback;
    }

    @Override
    public void run() {
	ContactsUploadDialog.waitForUploadThenRefresh(callback.activity,callback.onDone);
    }
}
