package com.welrovel.arlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.util.Log;
import android.view.TextureView;

import java.io.OutputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The device camera: shows its preview on a TextureView, cuts photos from preview frames, and
 * while a call runs hands the encoded video to the media engine through a local socket. Slow work
 * runs on a small thread pool whose refused tasks go to RejectHandler.
 */
public abstract class ARCamera {

	/**
	 * Receives a photo cut from a preview frame, on the camera's thread.
	 */
	public interface TakePhotoCallback {
		void onPhoto(Bitmap photo, int facing);
	}

	static final String VIDEO_SOCKET = "com.welrovel.arlib.video";
	private static ARCamera instance;

	Context context;
	Camera camera;
	int facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
	int videoWidth = 640;
	int videoHeight = 480;
	int encodedVideoWidth = 320;
	int encodedVideoHeight = 240;
	int fps = 15;
	int bps = 256000;

	volatile boolean isTakingPhoto;
	TakePhotoCallback takePhotoCallback;

	OutputStream outputStream;
	boolean isRecording;
	LocalServerSocket serverSocket;
	LocalSocket videoSocket;
	private boolean videoEnabled = true;

	ThreadPoolExecutor async;
	SurfaceTexture surfaceTexture;
	TextureView preview;

	public static synchronized ARCamera getInstance(Context context, TextureView textureView) {
		if (instance == null) {
			instance = new EncodingCamera();
			instance.context = context.getApplicationContext();
			instance.async = new ThreadPoolExecutor(3, 3, 10, TimeUnit.SECONDS,
					new ArrayBlockingQueue<Runnable>(3), new RejectHandler(instance));
			instance.setView(textureView);
			instance.async.execute(new SetupTask(instance));
		}
		return instance;
	}

	/** The microphone's session, which the player shares for echo cancelling. */
	public int getAudioSessionId() {
		return ARpcmAudioRecord.getInstance().getSessionId();
	}

	/** The next preview frame becomes the photo. */
	public void takePhoto(TakePhotoCallback callback) {
		takePhotoCallback = callback;
		isTakingPhoto = true;
	}

	/** Sets up the encoder. */
	protected void setup() {
	}

	/**
	 * Opens the camera that faces the chosen way; the encoder setup is tried again if it has not
	 * succeeded yet. Subclasses configure the preview.
	 */
	protected synchronized void prepareVideo() {
		if (camera == null && videoEnabled) {
			int count = Camera.getNumberOfCameras();
			Camera.CameraInfo info = new Camera.CameraInfo();
			for (int i = 0; i < count && camera == null; i++) {
				Camera.getCameraInfo(i, info);
				if (info.facing == facing || i == count - 1) {
					facing = info.facing;
					camera = Camera.open(i);
				}
			}
		}
		async.execute(new SetupTask(this));
	}

	synchronized void stopVideo() {
		if (camera != null) {
			camera.stopPreview();
			camera.setPreviewCallbackWithBuffer(null);
			camera.release();
			camera = null;
		}
	}

	protected void setView(TextureView textureView) {
		preview = textureView;
		preview.setSurfaceTextureListener(new SurfaceListener(this));
	}

	/** Switches to the other camera, if the device has two. */
	boolean nextCamera() {
		if (Camera.getNumberOfCameras() < 2) {
			return false;
		}
		facing = facing == Camera.CameraInfo.CAMERA_FACING_FRONT
				? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
		return true;
	}

	public synchronized void toggleCamera() {
		if (nextCamera()) {
			stopVideo();
			prepareVideo();
		}
	}

	/**
	 * Starts the call's media: the encoded video goes to the media engine through a local socket,
	 * and the microphone records. Waits at most a second for each side of the socket.
	 */
	public synchronized void start() {
		if (isRecording) {
			return;
		}
		try {
			serverSocket = new LocalServerSocket(VIDEO_SOCKET);
			async.execute(new VideoSocketTask(this, this));
			waitFor(false);
			MediaEngine.startSending(VIDEO_SOCKET);
			waitFor(true);
			if (videoSocket != null) {
				outputStream = videoSocket.getOutputStream();
			}
		} catch (Exception e) {
			Log.e("ARCamera", "video socket failed: " + e);
		}
		ARpcmAudioRecord.getInstance().start();
	}

	private void waitFor(boolean socket) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 1000;
		while ((socket ? videoSocket == null : !isRecording) && System.currentTimeMillis() < deadline) {
			wait(100);
		}
	}

	public synchronized void stop() {
		isRecording = false;
		outputStream = null;
		try {
			if (videoSocket != null) {
				videoSocket.close();
			}
			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch (Exception e) {
			Log.e("ARCamera", "closing video socket: " + e);
		}
		videoSocket = null;
		serverSocket = null;
		ARpcmAudioRecord.getInstance().stop();
	}

	/** Stops the camera while the app is in the background. */
	public synchronized void disableVideo() {
		videoEnabled = false;
		stopVideo();
	}

	public synchronized void enableVideo() {
		videoEnabled = true;
		if (surfaceTexture != null && camera == null) {
			prepareVideo();
		}
	}

	/** Hands the stream's parameter sets to the media engine. */
	void setupSPSPPS(byte[] sps, int spsLength, byte[] pps, int ppsLength) {
		MediaEngine.setupSPSPPS(sps, spsLength, pps, ppsLength);
	}

	// The conversions take an NV21 preview frame of width x height, cut the centred
	// encodedVideoWidth x encodedVideoHeight part, and write it in the encoder's layout: the Y plane,
	// padding bytes, then the chroma. They return the number of bytes written.

	final int NV21toNV21cropNative(byte[] data, int width, int height, int padding, byte[] out) {
		return crop(data, width, height, padding, out, 0, false);
	}

	final int NV21toNV21cropRotate180Native(byte[] data, int width, int height, int padding, byte[] out) {
		return crop(data, width, height, padding, out, 0, true);
	}

	final int NV21toNV12cropNative(byte[] data, int width, int height, int padding, byte[] out) {
		return crop(data, width, height, padding, out, 1, false);
	}

	final int NV21toNV12cropRotate180Native(byte[] data, int width, int height, int padding, byte[] out) {
		return crop(data, width, height, padding, out, 1, true);
	}

	final int NV21toI420cropNative(byte[] data, int width, int height, int padding, byte[] out) {
		return crop(data, width, height, padding, out, 2, false);
	}

	final int NV21toI420cropRotate180Native(byte[] data, int width, int height, int padding, byte[] out) {
		return crop(data, width, height, padding, out, 2, true);
	}

	/**
	 * layout 0 keeps NV21 (V,U pairs), 1 writes NV12 (U,V pairs), 2 writes I420 (U plane, then V
	 * plane). rotate turns the cut 180 degrees.
	 */
	private int crop(byte[] data, int width, int height, int padding, byte[] out, int layout, boolean rotate) {
		int w = encodedVideoWidth;
		int h = encodedVideoHeight;
		int x0 = ((width - w) / 2) & ~1;
		int y0 = ((height - h) / 2) & ~1;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int sx = rotate ? w - 1 - x : x;
				int sy = rotate ? h - 1 - y : y;
				out[y * w + x] = data[(y0 + sy) * width + x0 + sx];
			}
		}
		int chroma = w * h + padding;
		int cw = w / 2;
		int ch = h / 2;
		for (int y = 0; y < ch; y++) {
			for (int x = 0; x < cw; x++) {
				int sx = rotate ? cw - 1 - x : x;
				int sy = rotate ? ch - 1 - y : y;
				int src = width * height + (y0 / 2 + sy) * width + x0 + 2 * sx;
				byte v = data[src];
				byte u = data[src + 1];
				if (layout == 2) {
					out[chroma + y * cw + x] = u;
					out[chroma + cw * ch + y * cw + x] = v;
				} else {
					out[chroma + y * w + 2 * x] = layout == 0 ? v : u;
					out[chroma + y * w + 2 * x + 1] = layout == 0 ? u : v;
				}
			}
		}
		return w * h * 3 / 2 + padding;
	}
}
