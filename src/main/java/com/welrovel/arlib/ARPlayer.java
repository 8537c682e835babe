package com.welrovel.arlib;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

/**
 * Shows the peer's video on a TextureView. The media engine renders into the view's surface once
 * it exists and receiving has started; the screen stays on while it plays.
 */
public class ARPlayer {
	static final String TAG = "ARPlayer";
	private static ARPlayer instance;

	final TextureView textureView;
	final int audioSessionId;
	SurfaceTexture surfaceTexture;
	Surface surface;
	boolean receiving;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ARPlayer(int audioSessionId, TextureView textureView) {
		this.audioSessionId = audioSessionId;
		this.textureView = textureView;
		textureView.setSurfaceTextureListener(new PlayerSurfaceListener(this));
	}

	public static synchronized ARPlayer getInstance(Context context, int audioSessionId, TextureView textureView) {
		if (instance == null) {
			instance = new ARPlayer(audioSessionId, textureView);
		}
		return instance;
	}

	public void start() {
		receiving = true;
		if (surface != null) {
			startReceivingNative();
		}
		mainHandler.post(new KeepScreenOnTask(this));
	}

	public void stop() {
		receiving = false;
		MediaEngine.stopReceiving();
		mainHandler.post(new KeepScreenOffTask(this));
	}

	void setSurfaceNative(Surface surface) {
		MediaEngine.setSurface(surface);
	}

	void startReceivingNative() {
		MediaEngine.startReceiving();
	}
}
