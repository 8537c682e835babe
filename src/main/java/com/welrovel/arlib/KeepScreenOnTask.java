/*
 * Sets keep-screen-on on the player's texture view when run, keeping the screen lit while it is
 * shown.
 */
package com.welrovel.arlib;

/**
 * Task to keep screen on
 * 
 */
class KeepScreenOnTask implements Runnable {
	final ARPlayer player;
	
	KeepScreenOnTask(ARPlayer player) {
		this.player = player;
	}

	@Override
	public void run() {
		player.textureView.setKeepScreenOn(true);
	}
}
