package com.welrovel.pop;

import android.graphics.Bitmap;

import com.welrovel.arlib.ARCamera;
import com.welrovel.pop.model.Model;
import com.welrovel.pop.ui.activity.ActivityStack;
import com.welrovel.pop.ui.activity.CHMainActivity;

/**
 * The camera frame taken by takePhoto arrives on the camera's thread; on the main thread a
 * mutable copy becomes the pending photo (the caption is drawn on it) and the photo is shown in
 * call state 8.
 */
final class PhotoCallback implements ARCamera.TakePhotoCallback, Runnable {
	final String peerId;
	final String peerName;
	Bitmap photo;

	PhotoCallback(String peerId, String peerName) {
		this.peerId = peerId;
		this.peerName = peerName;
	}

	@Override
	public void onPhoto(Bitmap bitmap, int facing) {
		photo = bitmap;
		Model.sharedModel().mainHandler.post(this);
	}

	@Override
	public void run() {
		CallController.pendingPhoto = photo.copy(Bitmap.Config.ARGB_8888, true);
		CHMainActivity mainActivity = ActivityStack.findMainActivity();
		if (mainActivity != null) {
			mainActivity.getMainFragment().switchState(8, peerId, peerName, CallController.pendingPhoto);
		}
	}
}
