/*
 * Posted to the main handler by PhotoUploadTask. It turns the upload's success flag into
 * handleSuccess or handleErrorCode(4) on the task's callback.
 */
package com.welrovel.pop.model.call;

class UploadResultTask implements Runnable {
    private final PhotoUploadTask task;
    private final boolean success;

    UploadResultTask(PhotoUploadTask task, boolean success) {
        this.task = task;
        this.success = success;
    }

    @Override
    public void run() {
        if (success)
            task.callback.handleSuccess();
        else
            this.task.callback.handleErrorCode(4);
    }
}
