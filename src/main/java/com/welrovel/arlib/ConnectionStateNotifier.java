/*
 * Runnable that calls the library delegate's connected or disconnected with the peer name, chosen
 * by the flag captured at construction; it does nothing when no delegate is set.
 */
package com.welrovel.arlib;

/**
 * A task to notify peer connects/disconnects
 * 
 */
class ConnectionStateNotifier implements Runnable {
	
	final ARLib lib;
	final boolean connected;
	final String peerName;
	
	ConnectionStateNotifier(ARLib lib, boolean connected, String peerName) {
		this.lib = lib;
		this.connected = connected;
		this.peerName = peerName;
	}

	@Override
	public void run() {
		if (lib.delegate != null) {
			if (connected)
				lib.delegate.connected(peerName);
			else
				lib.delegate.disconnected(peerName);
		}
	}
}
