package com.welrovel.arlib;

import android.os.Handler;
import android.os.Looper;

class LooperThread extends Thread {
	final ARpcmAudioRecord recorder;
    
	LooperThread(ARpcmAudioRecord r) {
		super();
		
		recorder = r;
	}
	
	@Override
    public void run(){
        // The Handler must be created after Looper.prepare so it binds to this thread's looper;
        // reset runs before the loop starts.
        Looper.prepare(); //Initialize the current thread as a looper.
        recorder.handler = new Handler();
        recorder.reset();
        Looper.loop(); //Run the message loop.
    }
}
