/*
 * Runnable that reports a peer's disconnection by name to the library delegate when run; with no
 * delegate set it does nothing.
 */
package com.welrovel.arlib;

/**
 * task to notify disconnection to delegate
 *
 */
class DisconnectNotifier implements Runnable {
	final ARLib lib;
	final String peerName;

	DisconnectNotifier(ARLib lib, String peerName) {
		this.lib = lib;
		this.peerName = peerName;
	}
	
	@Override
	public void run() {
		if (lib.delegate != null)
			lib.delegate.disconnected(peerName);
	}	
}
