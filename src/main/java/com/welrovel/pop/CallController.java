/*
 * Static state for the one call in progress: callPeerId, callPeerName, pendingPhoto, callState and
 * callStartTime are written here and by CallDelegate. takePhoto sets state 8, then continuePending
 * stamps text on the photo and buzzes (state 2); callPeer sets state 1. An incoming call, which
 * CallDelegate records as state 3, is accepted through continuePending or acceptIncomingCall
 * (state 5). onCallFinished returns the main fragment to state 0 and clears everything through
 * resetCallState.
 */
package com.welrovel.pop;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.TextureView;

import com.welrovel.pop.model.Model;
import com.welrovel.pop.model.call.CallManager;
import com.welrovel.pop.ui.activity.ActivityStack;
import com.welrovel.pop.ui.activity.CHMainActivity;
import com.welrovel.pop.util.EmulatorDetector;

import java.util.Locale;
import java.util.Random;

public class CallController {

	/**
	 * Set by formatCallDuration once a call passes 60 seconds; onCallFinished consumes and clears
	 * it.
	 */
	private static boolean longCall;
	
	/**
	 * Starts as an empty string rather than null, so CallDelegate's equals calls work before any
	 * call.
	 */
	static String callPeerId = "";
	static String callPeerName;
	static Bitmap pendingPhoto;
	static int callState;
	/**
	 * Seconds since the epoch, set on connect; 0 means the call never connected.
	 */
	static int callStartTime;
	
	public static void resetCallState() {

		callPeerId = "";
		callPeerName = "";
		pendingPhoto = null;
		
		callState = 0;
		callStartTime = 0;
		
	}
	
	public static void initCallManager(Context context) {

		Model.init(context);
		
		if (EmulatorDetector.isCallSupported()) {
			CallManager callManager = Model.sharedModel().getCallManager();
			callManager.setLocalView(context, new TextureView(context));
			callManager.setRemoteView(context, new TextureView(context));
			
			Model.sharedModel().setCallManagerDelegate(new CallDelegate());
		}		
	}
	
	/**
	 * Returns hours:minutes:seconds since callStartTime, or "00:00:00" if the call never
	 * connected. Example: a start of 1000 and a current time of 4725 give 3725 s, so hour 1,
	 * minute 2 and seconds 5, which is "01:02:05", and longCall becomes true.
	 */
	static String formatCallDuration() {
        String time = "00:00:00";
        if (callStartTime > 0) {
            int endTime = (int)(System.currentTimeMillis() / 1000L);
            int duration = endTime - callStartTime;
            if (duration > 60) {
            	longCall = true;
            }
            int seconds = duration % 60;
            int minute = (duration / 60) % 60;
            int hour = (duration / 3600);
            
            time = String.format(Locale.getDefault(), "%02d:%02d:%02d",
                    hour, minute, seconds);
        }

        return time;
    }
	
	static void onCallFinished(String uid) {

		// Only the current peer's finish counts; other uids, or no recorded peer, are ignored.
		if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(callPeerId)) {
			return;
		}
		
		if (!uid.equals(callPeerId)) {
			return;
		}
		
		
		CHMainActivity mainActivity = ActivityStack.findMainActivity();
		
		// Without a main activity nothing is reset, so the call state stays as it was.
		if (mainActivity != null) {
			mainActivity.getMainFragment().switchState(0, null, null, null);
			resetCallState();
		
	
			if (longCall) {
				longCall = false;
				
		 		SharedPreferences prefs = AppNavigator.appContext.getSharedPreferences((String) null, Context.MODE_PRIVATE);
		 		// A stored -1 stops the counting; otherwise each call longer than a minute adds
		 		// one.
		 		int started = prefs.getInt("happy_count", 0);
		 		if (started != -1) {
		 			started = started + 1;
		 			prefs.edit().putInt("happy_count", started).commit();
		 			
		 			if (started >= 5) {
		 				Random r = new Random();
		 				int randomNum = r.nextInt(10) + 1;
		 				if (randomNum == 5) {
		 				}
		 			}
		 		}
			}
		}		
	}
	

	public static void takePhoto(String peerId, String peerName) {
		
		if (EmulatorDetector.isEmulator()) {
			return;
		}
		
		if (TextUtils.isEmpty(peerId)) {
			return;
		}
		
		callPeerId = peerId;
		callPeerName = peerName;
		// State 8 marks a photo that is taken but not yet sent; continuePending picks it up.
		callState = 8;
		CallManager.sharedManager().takePhoto(new PhotoCallback(peerId, peerName));
	}
	
	public static void sendBuzz(String peerId, String peerName, Bitmap photo) {
		
		if (EmulatorDetector.isEmulator()) {
			return;
		}
		
		if (TextUtils.isEmpty(peerId)) {
			return;
		}
		
		callPeerId = peerId;
		callPeerName = peerName;
		callState = 2;
		
		CHMainActivity mainActivity = ActivityStack.findMainActivity();
		// The fragment switches to state 2 before the buzz is sent.
		mainActivity.getMainFragment().switchState(2, peerId, peerName, null);
		
		CallManager.sharedManager().buzz(peerId, photo);
	}
	
	public static void callPeer(String peerId, String peerName ){
		if (EmulatorDetector.isEmulator()) {
			return;
		}
		
		if (TextUtils.isEmpty(peerId)) {
			return;
		}
		
		callPeerId = peerId;
		callPeerName = peerName;
		
		callState = 1;
		CHMainActivity mainActivity = ActivityStack.findMainActivity();
		mainActivity.getMainFragment().switchState(1, peerId,peerName, null);
	}
	public static void acceptIncomingCall(String peerId) {
		
		if (EmulatorDetector.isEmulator()) {
			return;
		}
		
		CHMainActivity mainActivity = ActivityStack.findMainActivity();
		int result = CallManager.sharedManager().acceptCall(peerId);
		// Only a 0 result from acceptCall updates the shared state and the UI.
		if (result == 0) {
			callPeerId = peerId;
			callPeerName = Model.sharedModel().getUserNameByUid(peerId);
			callState = 5;
			if (mainActivity != null) {
				mainActivity.pager.setCurrentItem(1);
				// Pops any fragment stacked above the main one before the call is shown.
				mainActivity.getSupportFragmentManager().popBackStack();
				mainActivity.getMainFragment().switchState(5, callPeerId, callPeerName, null);
			}
		}
	}
	
	public static void retryPendingCall() {

		// Repeats takePhoto with the stored peer, which sets state 8 again.
		takePhoto(callPeerId, callPeerName);
	}
	
	/**
	 * Draws a half-transparent black band with centred white text across pendingPhoto, scaling
	 * from a layout imageSize wide to the canvas width. Empty text draws nothing. Canvas needs
	 * pendingPhoto to be a mutable bitmap.
	 */
	private static void drawTextOnPhoto(String photoText, int imageSize, int imageHeight, int offsetY, float textSize) {
		
		if (photoText.length() > 0) {

			Canvas drawCanvas = new Canvas(pendingPhoto);

			final int canvasWidth = drawCanvas.getWidth();
			final int canvasHeight = drawCanvas.getHeight();
			// Example: a 720 by 1000 canvas with imageSize 360, imageHeight 400, offsetY 50 and
			// textSize 20 gives scale 2 and startY (1000 - 800) / 2 + 100 = 200, a band 90 high,
			// and text 40 in size with its baseline at 260.
			float imageScale = (float) canvasWidth / imageSize;

			float startY = (canvasHeight - imageHeight * imageScale) / 2 + offsetY * imageScale;
			
			float boxHeight = 2.25f * textSize * imageScale;
			
			Paint textPaint = new Paint();
			textPaint.setAntiAlias(true);
			textPaint.setTextSize(textSize * imageScale);
			textPaint.setStyle(Paint.Style.FILL);
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setColor(Color.BLACK);
			textPaint.setAlpha(128);

			drawCanvas.drawRect(0, startY, canvasWidth, startY + boxHeight,
					textPaint);

			textPaint.setColor(Color.WHITE);
			textPaint.setAlpha(255);

			drawCanvas.drawText(photoText, canvasWidth / 2,
					startY + boxHeight * 2f / 3f, textPaint);
			
		}
	}
	
	public static void sendPhotoWithText(String photoText, int imageSize, int imageHeight, int offsetY, float textSize) {

		if (EmulatorDetector.isEmulator()) {
			return;
		}

		if (TextUtils.isEmpty(callPeerId)) {
			return;
		}
		
		Context context = Model.sharedModel().context;
		
		drawTextOnPhoto(photoText, imageSize, imageHeight, offsetY,
				textSize);

		// The stamped photo goes to the current peer; when the fragment's animation ends,
		// PhotoSentCallback finishes the call state.
		CallManager.sharedManager().sendPhoto(callPeerId, pendingPhoto, null);
		
		CHMainActivity mainActivity = ActivityStack.findMainActivity();

		mainActivity.getMainFragment().animatePhotoOut(new PhotoSentCallback(context));
	}
	
	public static void continuePending(String photoText, int imageSize, int imageHeight, int offsetY, float textSize) {
		
		// State 8 means a photo is waiting and state 3 an incoming call; any other state does
		// nothing.
		if (callState == 8) {
			drawTextOnPhoto(photoText, imageSize, imageHeight, offsetY,
					textSize);
			sendBuzz(callPeerId, callPeerName, pendingPhoto);
		} else if (callState == 3 && !EmulatorDetector.isEmulator()
				&& !TextUtils.isEmpty(callPeerId)) {
			acceptIncomingCall(callPeerId);
		}
	}
	
	public static void endCall() {
		
        if (CallManager.sharedManager().getCurrentCall() != null) {
            CallManager.sharedManager().endCall(callPeerId);
        }

        // Called for its side effect: for a call over a minute it sets longCall before
        // onCallFinished reads it.
        formatCallDuration();
        onCallFinished(callPeerId);
	}
}
