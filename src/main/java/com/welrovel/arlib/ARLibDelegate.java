package com.welrovel.arlib;

/**
 * Receives ARLib's signalling events, always on the main looper. pid is the peer's id.
 */
public interface ARLibDelegate {
	void buzzReceived(String pid, String sdp);

	void buzzAnswered(String pid, String sdp);

	void incomingCallReceived(String pid, String sdp);

	void connected(String pid);

	void disconnected(String pid);

	void statusUpdated(String pid, int status);
}
