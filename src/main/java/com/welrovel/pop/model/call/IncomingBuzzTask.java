/*
 * Finishes handling an incoming buzz once both the caller's photo and name are available.
 * CallPhotoCallback and FriendListCallback each call run, which does nothing until both are
 * present. It then opens a CALLED session as the current call, or parks a BUZZED session as
 * pending beside a live call. In any other state it records a missed call instead.
 */
package com.welrovel.pop.model.call;

import android.graphics.Bitmap;

import com.welrovel.pop.model.Model;
import com.welrovel.pop.model.RetrofitCallback;

class IncomingBuzzTask implements Runnable {
    public Bitmap photo;

    final CallManager callManager;
    final String peerUid;
    final String peerSid;
    final String pid;
    final long callTime;
    final Model model;

    IncomingBuzzTask(CallManager callManager, Model model, String peerUid, long callTime, String peerSid, String pid) {
        this.callManager = callManager;
        this.model = model;
        this.peerUid = peerUid;
        this.callTime = callTime;
        this.peerSid = peerSid;
        this.pid = pid;

        this.photo = null;
    }

    @Override
    public void run() {
        if (photo != null && model.getUserNameByUid(peerUid) != null) {
            // got photo & peer from friend list
            CallSession session = null, pendingSession = null;

            if (callManager.currentCall == null) {
                session = new CallSession(peerUid, 1, callTime);
                session.peerSid = peerSid;
                session.pid = pid;
                // The state is set directly, skipping BUZZED, and the buzz is answered to ARLib
                // and the server at once.
                session.state = CallSession.CALLED;

                callManager.currentCall = session;
            } else if (callManager.currentCall.state ==CallSession.IN_CALL) {
                pendingSession = new CallSession(peerUid, 1, callTime);
                pendingSession.peerSid = peerSid;
                pendingSession.pid = pid;
                pendingSession.state = CallSession.BUZZED;

                callManager.pendingCall = pendingSession;
            } else { //We are busy: add a missed call
                // This is a Java assert, checked only when assertions are enabled at runtime.
                assert callManager.currentCall.state != CallSession.IDLE;
                model.addMissedCall(peerUid, callTime);
                return;
            }

            if (session != null) {
                callManager.arlib.answerBuzz(session.pid, null);
                callManager.delegate.onCalled(peerUid, photo);
                callManager.rubyManager.answerBuzz(callManager.mySessionId, 1, 1, session.peerUid, session.peerSid, new RetrofitCallback<>(null));
            } else {
                // Posts a BuzzTimeoutTask for the pending session with a 3000 ms delay.
                callManager.mainHandler.postDelayed(new BuzzTimeoutTask(callManager, pendingSession), 3000L);
                callManager.delegate.onBuzzed(peerUid, photo);
            }
        }
    }
}
