package com.welrovel.arlib;

import android.util.Log;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Reject handler when threadpoool is unable to handle all tasks passed in.
 * 
 */
class RejectHandler implements RejectedExecutionHandler {
	final ARCamera camera;
	
	RejectHandler(ARCamera camera) {
		this.camera = camera; 
	}
	
	@Override
	public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
		// Every task given to this pool must be a CameraTask, otherwise the cast below throws
		// ClassCastException.
		Log.d("ARCamera", "task rejected");
		((CameraTask)r).onRejected();
	}

}
