/*
 * Runnable that InitSessionCallback posts onto model.asyncHandler, so the shared AWSHelper
 * instance connects on the background looper thread instead of the posting thread.
 */
package com.welrovel.pop.model;

import com.welrovel.pop.model.web.amazon.helper.AWSHelper;

class ConnectAwsTask implements Runnable {

    final InitSessionCallback initSessionCallback;

    ConnectAwsTask(InitSessionCallback callback) {
        initSessionCallback = callback;
    }

    @Override
    public void run() {
        AWSHelper.getInstance().connect();
    }
}
