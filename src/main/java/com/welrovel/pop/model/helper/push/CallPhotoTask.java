/*
 * Runnable that reads the peer uid and time from a push bundle and starts loading the matching
 * call photo through a new CallPhotoCallback.
 */
package com.welrovel.pop.model.helper.push;

import android.os.Bundle;

import com.welrovel.pop.model.Model;
import com.welrovel.pop.model.web.common.helper.CHPicassoHelper;

final class CallPhotoTask implements Runnable {
    final Bundle bundle;

    CallPhotoTask(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public void run() {
        CallPhotoCallback callback = new CallPhotoCallback(this, Model.sharedModel().context);

        CHPicassoHelper.loadCallPhoto(
                this.bundle.getString("peer_uid"),
                Long.valueOf(this.bundle.getString("time")),
                callback);
    }
}
