/*
 * Clears keep-screen-on on the player's texture view when run, so the screen may turn off.
 */
package com.welrovel.arlib;

/**
 * Task to let screen lock
 * 
 */
class KeepScreenOffTask implements Runnable {
	final ARPlayer player;

	KeepScreenOffTask(ARPlayer player) {
		this.player = player;
	}

	@Override
	public void run() {
		player.textureView.setKeepScreenOn(false);
	}
}
