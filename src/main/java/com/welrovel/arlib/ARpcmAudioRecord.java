/*
 * Records 16 kHz mono 16-bit PCM from the microphone and pushes it, one 320-sample block at a
 * time, into a native sink. reset() builds the AudioRecord and registers this object for periodic
 * position callbacks on the handler field, which nothing in this class assigns. start() begins
 * capture, and each callback reads one block into the shared samples array and passes it on while
 * the recording flag is set. stop() and the callback both lock this object, so clearing the flag
 * and a read never overlap. Call reset() before start(), since start() uses the recorder that
 * reset() creates.
 */
package com.welrovel.arlib;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;
import android.os.Handler;
import android.util.Log;

/**
 * A class to capture raw PCM audio from android device(s)
 */
class ARpcmAudioRecord implements AudioRecord.OnRecordPositionUpdateListener {
	// audioSamplesAvailable is the media engine's, in the app's native library
	static {
		// Runs once when the class is initialized; if loading fails, class initialization fails
		// with that error.
		System.loadLibrary("jni_native");
	}

	private AudioRecord audioRecord = null;
	private boolean recording = false;
	/**
	 * Frames per callback and per read: at 16000 Hz, 320 frames is 20 ms of audio.
	 */
	private int notificationPeriod = 320;
	/**
	 * One array reused for every read and handed to the native side each time.
	 */
	private short[] samples; 
	private int bufferSize;
	private static ARpcmAudioRecord instance = null;
	private int sessionId;
	private LooperThread readerThread;
	Handler handler;
	
	public static ARpcmAudioRecord getInstance() {
		if (instance != null) {
			return instance;
		}
		instance = new ARpcmAudioRecord();
		return instance;
	}
	
	public ARpcmAudioRecord() {
		// Two bytes per sample times four periods: 2*4*320 = 2560 bytes, room for four 640-byte
		// blocks. It is raised to the platform minimum when that is larger.
		bufferSize = 2*4*notificationPeriod;
		if (bufferSize < AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)) {
			bufferSize = AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
			Log.w("ARpcmAudioRecord", "Increasing buffer size to " + bufferSize);
		}
		samples = new short[notificationPeriod];
		readerThread = new LooperThread(this);
		readerThread.start();
	}
	
	/**
	 * Set by a successful reset(); stays 0 until then.
	 */
	public int getSessionId() {
		return sessionId;
	}
	
	/**
	 * A second call finds the recorder null and only logs.
	 */
	public void release() {
		 Log.d("ARpcmAudioRecord", "release audio");
		 if (recording)
			 stop();
		 if (audioRecord != null) {
			 audioRecord.release();
			 audioRecord = null;
		 }
	}
	
	/**
	 * On any failure audioRecord ends up null and sessionId keeps its previous value.
	 */
	public void reset() {
		Log.d("ARpcmAudioRecord", "reset audio");
		try {
			release();
			audioRecord = new AudioRecord(AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
					bufferSize);
			// check that the audioRecord is ready to be used
			if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
				Log.e("ARpcmAudioRecord", "Error while initializing recording, audioRecord state is: " + audioRecord.getState());
				release();
				return;
			}
			// Listener first, then the period in frames, so every 320 captured frames produce one
			// onPeriodicNotification.
			audioRecord.setRecordPositionUpdateListener(this, handler);
			audioRecord.setPositionNotificationPeriod(notificationPeriod);
			sessionId = audioRecord.getAudioSessionId();
		} catch (Exception e) {
			Log.e("ARpcmAudioRecord", "resetting audio got exception: " + e.getMessage());
			audioRecord = null;
		}
	}
	
	public void start() {
		Log.d("ARpcmAudioRecord", "start audio recording");
		if (recording == false) {
			try {
				audioRecord.startRecording();
			} catch (Exception e) {
				Log.e("ARpcmAudioRecord", "start audio got exception: " + e.getMessage());
				// The recorder is rebuilt but recording stays false, so the caller must call
				// start() again.
				reset();
				return;
			}
		    // Reads one block right away; it is not passed to the native side, and the next
		    // callback overwrites it.
		    audioRecord.read(samples, 0 , samples.length);
			recording = true;
		} else {
			Log.d("ARpcmAudioRecord", "start() called but we are already recording");
		}
	}
	
	public void stop() {
		Log.d("ARpcmAudioRecord", "stop audio recording");
		synchronized(this) {
			if (recording) {
				// Cleared before stopping so a callback that takes the lock afterwards skips its
				// read.
				recording = false;
				try {
					audioRecord.stop();
				} catch (Exception e) {
					Log.e("ARpcmAudioRecord", "stop audio got exception: " + e.getMessage());
					reset();
				}
			}
		}
	}
	
	@Override
	public void onMarkerReached(AudioRecord recorder) {
	}

	private native void audioSamplesAvailable(short[] samples, int count);
	
	@Override
	public void onPeriodicNotification(AudioRecord recorder) {
		synchronized(this) {
			if (!recording) {
				Log.d("ARpcmAudioRecord", "recorder stopped");
			} else {
				audioRecord.read(samples, 0 , samples.length);
				// Always passes 320 as the count, whatever read() returned.
				audioSamplesAvailable(samples, samples.length);
			}
		}
	}
	
}
