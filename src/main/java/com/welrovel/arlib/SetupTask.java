package com.welrovel.arlib;

/**
 * Task to run the camera setup.
 */
class SetupTask extends CameraTask {
	public SetupTask(ARCamera camera) {
		super(camera);
	}

	/**
	 * Runs the camera setup on the executor thread instead of the caller's thread.
	 */
	@Override
	public void run() {
		camera.setup();
	}
}
