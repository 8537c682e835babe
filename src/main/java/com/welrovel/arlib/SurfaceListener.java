/*
 * Ties the preview surface's lifecycle to the camera. When a surface becomes available or changes
 * size, video is stopped, the new texture stored and video prepared again. When the surface is
 * destroyed, video is stopped and the texture cleared. Only the available path catches errors; on
 * size change they propagate to the caller.
 */
package com.welrovel.arlib;

import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.TextureView;

/**
 * Surface listener for the video preview.
 * 
 */
class SurfaceListener implements TextureView.SurfaceTextureListener {
	final ARCamera camera;
	SurfaceListener(ARCamera camera) {
		this.camera = camera;
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		Log.d("ARCamera","onSurfaceTextureAvailable " + surface);
		try {
			camera.stopVideo();
			camera.surfaceTexture = surface;
			camera.prepareVideo();
		} catch (Exception e) {
			Log.e("ARCamera", "preparing video failed", e);
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		Log.d("ARCamera","onSurfaceTextureSizeChanged " + surface);
		camera.stopVideo();
		camera.surfaceTexture = surface;
		camera.prepareVideo();
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		Log.d("ARCamera","onSurfaceTextureDestroyed " + surface);
	    camera.stopVideo();
	    camera.surfaceTexture = null;
		// Returning true tells the TextureView to release the surface texture itself.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}
}
