/*
 * Runs on the camera executor to accept one connection on the server socket. It sets isRecording
 * before blocking, then stores the accepted socket with a 500,000-byte send buffer. Each change
 * happens under the lock object and is followed by a notify, so a thread waiting on that lock sees
 * it. If accept fails, the error is logged and videoSocket is left as it was.
 */
package com.welrovel.arlib;

import android.net.LocalSocket;
import android.util.Log;

/**
 * Wait for a connection on the video server socket.
 * 
 */
class VideoSocketTask extends CameraTask {
	private ARCamera cameraLock;
	
	public VideoSocketTask(ARCamera camera, ARCamera lock) {
		super(camera);
		cameraLock = lock;
	}

	@Override
	public void onRejected() {
		Log.e("ARCamera", "rejected, this is not expected");
	}

	@Override
	public void run() {
		Log.d("ARCamera", "video socket thread started");
		try {
			synchronized(cameraLock) {
				camera.isRecording = true;
				cameraLock.notify();
			}
			LocalSocket videoSocket = camera.serverSocket.accept();
			synchronized(cameraLock) {
				camera.videoSocket = videoSocket;
				camera.videoSocket.setSendBufferSize(500000); // 500K
				cameraLock.notify();
			}
		} catch (Exception e) {
			Log.e("ARCamera", "creating LocalServerSocket failed error " + e.getMessage());
		}
		Log.d("ARCamera", "video socket thread stopped");
	}
}
