package com.welrovel.arlib;

/*
 * task to notify user status change to delegate
 */
class StatusNotifier implements Runnable {
	final ARLib lib;
	final String peerId;
	final int status;
	
	StatusNotifier(ARLib lib, String peerId, int status) {
		this.lib = lib;
		this.peerId = peerId;
		this.status = status;
	}
	
	@Override
	public void run() {
		// The delegate is read at run time. If it is null, the update is dropped.
		if (lib.delegate != null) {
			lib.delegate.statusUpdated(peerId, status);
		}
	}
}
