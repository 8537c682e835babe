/*
 * Runnable that hands a received buzz's sender id and message to the library delegate's
 * buzzReceived, doing nothing when no delegate is set.
 */
package com.welrovel.arlib;

class BuzzNotifier implements Runnable {
	final ARLib lib;
	final String senderId;
	final String buzzMessage;

	BuzzNotifier(ARLib lib, String senderId, String buzzMessage) {
		this.lib = lib;
		this.senderId = senderId;
		this.buzzMessage = buzzMessage;
	}

	@Override
	public void run() {
		if (lib.delegate != null) {
			lib.delegate.buzzReceived(senderId, buzzMessage);
		}
	}
}
