/*
 * Receives each NV21 preview frame from the camera. When a photo is pending, it crops the centred
 * encoded-size region to JPEG, decodes it, rotates it by facing and delivers it through the
 * one-shot callback. It then rate-limits: a frame is dropped and its buffer returned at once if it
 * arrives too soon, or if there is no output stream, no recording or no codec. Otherwise it fills
 * the next of three reused EncodeTasks and submits it to the executor, and the task returns the
 * buffer later.
 */
package com.welrovel.arlib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;

/**
 * Handler to deal with incoming preview frames from device camera.
 * 
 */
class PreviewFrameHandler implements Camera.PreviewCallback {
	final EncodingCamera owner;

	PreviewFrameHandler(EncodingCamera owner) {
		this.owner = owner;
	}
	
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
        if (owner.isTakingPhoto) {
        	owner.isTakingPhoto = false;
			YuvImage yuv = new YuvImage(data, ImageFormat.NV21, owner.videoWidth, owner.videoHeight, null);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// Centred crop: video 352x288 with encoded 320x240 gives Rect(16, 24, 336, 264).
			Rect rect = new Rect((owner.videoWidth - owner.encodedVideoWidth)/2,
					(owner.videoHeight - owner.encodedVideoHeight)/2,
					(owner.videoWidth + owner.encodedVideoWidth)/2,
					(owner.videoHeight + owner.encodedVideoHeight)/2);
			yuv.compressToJpeg(rect, 100, stream);
			byte[] jpegData = stream.toByteArray();
	        Bitmap frame = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length);
			Matrix matrix = new Matrix();
			if (owner.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				// Front frames turn -90 degrees and back frames +90, matching the portrait
				// display.
				matrix.postRotate(-90);
	        } else {
	        	matrix.postRotate(90);
	        }
			Bitmap photo = Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), matrix, true);
			// The rotated copy is separate, so the decoded frame can be recycled.
			frame.recycle();
	        owner.takePhotoCallback.onPhoto(photo, owner.facing);
	        // Cleared so the callback fires once per request.
	        owner.takePhotoCallback = null;
	    }

    	long thisFrameTime = System.nanoTime();
    	if (thisFrameTime - owner.lastFrameTime < owner.frameIntervalNanos ||
    		owner.outputStream == null ||
    		owner.isRecording == false ||
    		owner.codec == null) {
    		camera.addCallbackBuffer(data);
        	return;
    	}
        owner.lastFrameTime = thisFrameTime;
		EncodeTask task = owner.encodeTasks[owner.nextTaskIndex];
		// Cycles 0, 1, 2, 0.
		owner.nextTaskIndex = (owner.nextTaskIndex + 1) % owner.encodeTasks.length;
		task.frameData = data;
		// nanoTime converted to microseconds for the codec's presentation time.
		task.presentationTimeUs = thisFrameTime/1000;
		owner.async.execute(task);
	}
}
