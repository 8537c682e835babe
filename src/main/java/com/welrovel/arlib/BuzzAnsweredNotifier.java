/*
 * Runnable that hands a buzz answer's sender id and message to the library delegate's
 * buzzAnswered, doing nothing when no delegate is set.
 */
package com.welrovel.arlib;

class BuzzAnsweredNotifier implements Runnable {
	final ARLib lib;
	final String senderId;
	final String buzzMessage;

	BuzzAnsweredNotifier(ARLib lib, String senderId, String buzzMessage) {
		this.lib = lib;
		this.senderId = senderId;
		this.buzzMessage = buzzMessage;
	}

	@Override
	public void run() {
		if (lib.delegate != null) {
			lib.delegate.buzzAnswered(senderId, buzzMessage);
		}
	}
}
