package com.welrovel.arlib;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.util.Log;
import android.view.Surface;

import java.io.InputStream;
import java.util.Arrays;

/**
 * Stand-in for ARLib's native media engine, a device part: on a phone it sends the camera's
 * encoded video and the microphone's samples to the peer, and decodes and renders what the peer
 * sends. Here it takes the encoded stream from the camera's local socket and counts it as sent;
 * nothing is received, decoded or drawn.
 */
final class MediaEngine implements Runnable {
	static volatile long bytesSent;
	static volatile long bytesReceived;
	static byte[] sps;
	static byte[] pps;
	static Surface renderSurface;
	static volatile boolean receiving;

	private final String socketName;

	private MediaEngine(String socketName) {
		this.socketName = socketName;
	}

	static void setupSPSPPS(byte[] spsBytes, int spsLength, byte[] ppsBytes, int ppsLength) {
		sps = Arrays.copyOf(spsBytes, spsLength);
		pps = Arrays.copyOf(ppsBytes, ppsLength);
	}

	static void setSurface(Surface surface) {
		renderSurface = surface;
	}

	static void startReceiving() {
		receiving = true;
	}

	static void stopReceiving() {
		receiving = false;
	}

	/** Connects to the camera's local socket on a thread of its own and reads the stream. */
	static void startSending(String socketName) {
		new Thread(new MediaEngine(socketName), "media-engine").start();
	}

	@Override
	public void run() {
		LocalSocket socket = new LocalSocket();
		try {
			socket.connect(new LocalSocketAddress(socketName));
			InputStream in = socket.getInputStream();
			byte[] buffer = new byte[64 * 1024];
			int n;
			while ((n = in.read(buffer)) > 0) {
				bytesSent += n;
			}
			socket.close();
		} catch (Exception e) {
			Log.e("ARLib", "video stream closed: " + e);
		}
	}
}
