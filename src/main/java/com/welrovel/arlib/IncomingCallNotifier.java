/*
 * Runnable that passes a caller's id and name to the library delegate's incomingCallReceived when
 * run, and does nothing if the delegate is null.
 */
package com.welrovel.arlib;

/**
 * A task to notify incoming call
 * 
 */
class IncomingCallNotifier implements Runnable {
	final ARLib lib;
	final String fromId;
	final String fromName;

	IncomingCallNotifier(ARLib lib, String fromId, String fromName) {
		this.lib = lib;
		this.fromId = fromId;
		this.fromName = fromName;
	}

	@Override
	public void run() {
		if (lib.delegate != null) {
			lib.delegate.incomingCallReceived(fromId, fromName);
		}
	}
}
