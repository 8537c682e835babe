package com.welrovel.arlib;

/**
 * Base class of tasks run on a thread pool executor.
 * 
 */
abstract class CameraTask implements Runnable {
	/**
	 * Subclasses act on this camera. onRejected lets them undo work when the pool refuses the
	 * task.
	 */
	final ARCamera camera;
	
	CameraTask(ARCamera camera) {
		this.camera = camera;
	}
	
	/**
	 * Called when the task is rejected by the thread pool executor.
	 */
	public void onRejected() {}
}
