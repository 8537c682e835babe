/*
 * Keeps an ARPlayer's surfaceTexture and surface fields, and the surface its native side uses, in
 * step with a TextureView's texture lifecycle. Availability and size changes wrap the texture in a
 * new Surface and pass it to setSurfaceNative; destruction clears both fields and passes null.
 */
package com.welrovel.arlib;

import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

class PlayerSurfaceListener implements TextureView.SurfaceTextureListener {
	final ARPlayer player;
	
	PlayerSurfaceListener(ARPlayer p) {
		player = p;
	}
	
	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		Log.d(ARPlayer.TAG, "onSurfaceTextureAvailable " + surface);
		player.surfaceTexture = surface;
		player.surface = new Surface(player.surfaceTexture);
		player.setSurfaceNative(player.surface);
		
		// Native receiving starts here only if the player's receiving flag is already on, now that
		// a surface has been set.
		if (player.receiving) {
			player.startReceivingNative();
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
		Log.d(ARPlayer.TAG, "onSurfaceTextureSizeChanged " + surface);
		
		player.surfaceTexture = surface;
		Surface old = player.surface;
		player.surface = new Surface(player.surfaceTexture);
		player.setSurfaceNative(player.surface);
		// The previous Surface is released only after its replacement has gone to
		// setSurfaceNative.
		if (old != null)
			old.release();
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		Log.d(ARPlayer.TAG, "onSurfaceTextureDestroyed " + surface);
		player.surfaceTexture = null;
		Surface old = player.surface;
		player.surface = null;
		player.setSurfaceNative(null);
		if (old != null)
			old.release();
		// Returning true lets the TextureView release the SurfaceTexture itself.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}
}
