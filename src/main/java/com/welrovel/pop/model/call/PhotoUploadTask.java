/*
 * Runs on CallManager's async handler to upload a saved call photo. The remote path is built from
 * our own uid, the peer uid and the call time. The upload call blocks until it returns a success
 * flag. The local file is then deleted, and the result goes back to the main handler through
 * UploadResultTask.
 */
package com.welrovel.pop.model.call;

import com.welrovel.pop.model.Model;
import com.welrovel.pop.model.VoidCallback;
import com.welrovel.pop.model.web.amazon.helper.AWSHelper;

import java.io.File;

class PhotoUploadTask implements Runnable {
    final CallManager callManager;
    final String peerUid;
    final long callTime;
    final String photoPath;
    final VoidCallback callback;

    PhotoUploadTask(CallManager callManager, String peerUid, long callTime, String photoPath, VoidCallback callback) {
        this.callManager = callManager;
        this.peerUid = peerUid;
        this.callTime = callTime;
        this.photoPath = photoPath;
        this.callback = callback;
    }

    @Override
    public void run() {
        Model m = Model.sharedModel();
        String photoUrl = AWSHelper.getInstance().createCallPhotoPath(m.user.uid, peerUid, callTime);

        File photoFile = new File(photoPath);

        boolean success = AWSHelper.getInstance().uploadImage(photoUrl, photoFile, null);

        // The local copy is deleted whether or not the upload succeeded.
        photoFile.delete();

        callManager.mainHandler.post(new UploadResultTask(this, success));
    }
}
