/*
 * Runs one-to-one buzz-and-call sessions. It drives the ARLib media and signalling library,
 * reports each step to the server through RubyAPIManager and tells a CallManagerDelegate. It
 * tracks at most two sessions: currentCall, and pendingCall for a second caller who buzzes while a
 * call is live. Each user action or ARLib callback applies an event to the matching CallSession
 * and acts only when applyEvent returns 0. The methods that change call state assert they run on
 * the main thread. init must run before the other setup, and setLocalView must run before
 * setRemoteView.
 */
package com.welrovel.pop.model.call;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.TextureView;

import com.welrovel.arlib.ARCamera;
import com.welrovel.arlib.ARLib;
import com.welrovel.arlib.ARLibDelegate;
import com.welrovel.arlib.ARPlayer;
import com.welrovel.pop.MediaStorage;
import com.welrovel.pop.model.Model;
import com.welrovel.pop.model.RetrofitCallback;
import com.welrovel.pop.model.VoidCallback;
import com.welrovel.pop.model.api.RubyAPIManager;
import com.welrovel.pop.model.web.common.helper.CHPicassoHelper;

import junit.framework.Assert;

public class CallManager implements ARLibDelegate {
    /**
     * Throws a JUnit AssertionFailedError when called off the main looper's thread. The call-state
     * methods use it as a guard because currentCall and pendingCall are plain unsynchronized
     * fields.
     */
    public static void assertIsMain() {
        Assert.assertTrue(Looper.myLooper() == Looper.getMainLooper());
    }

    private static final int CH_CALL_TIMEOUT = 30; // seconds
    private static final int CH_BUZZ_CALLER_TIMEOUT = 15; // seconds
    private static final int CH_BUZZ_CALLEE_TIMEOUT = 3; // seconds

    private final static String TAG = CallManager.class.getCanonicalName();

    private static CallManager g_callManager = new CallManager();

    public static CallManager sharedManager() {
        return g_callManager;
    }

    ARLib arlib;
    CallSession currentCall;
    CallSession pendingCall;
    CallManagerDelegate delegate;
    RubyAPIManager rubyManager;
    String mySessionId;

    /**
     * Example: uid "abcd1234" and sid "xyz" give pid "abcd1234xyz". getUidFrom then returns
     * "abcd1234" and getSidFrom returns "xyz".
     */
    public String getPidFrom(String uid, String sid) {
        return uid.concat(sid);
    }

    /**
     * Assumes the uid part is exactly 8 characters. substring throws
     * StringIndexOutOfBoundsException for a shorter pid.
     */
    public String getUidFrom(String pid) {
        return pid.substring(0, 8);
    }

    public String getSidFrom(String pid) {
        return pid.substring(8);
    }

    /**
     * These are read when the eager singleton is built at class load, so Model.sharedModel() must
     * already be usable by then.
     */
    Handler mainHandler = Model.sharedModel().mainHandler;
    private Handler asyncHandler = Model.sharedModel().asyncHandler;

    public void init(Context context) {
        ARLib.setMode(2, context);
        this.arlib = ARLib.getInstance();
        // Registers this manager as ARLib's delegate, so the overridden callbacks below receive
        // ARLib events. arlib stays null until this runs, so setSessionInfo and the call methods
        // need init first.
        this.arlib.setDelegate(this);

        this.rubyManager = RubyAPIManager.sharedManager();

        this.doNotCall = false;
    }

    public void setDelegate(CallManagerDelegate delegate) {
        this.delegate = delegate;
    }

    public void setSessionInfo(String sid, String sips_uid, String mqttHost, String stunHost, String turnHost) {
        mySessionId = sid;

        // ARLib identifies this device by the pid combined from its uid and session id.
        arlib.setMyInfo(getPidFrom(sips_uid, sid), mqttHost, stunHost, turnHost);
    }

    private ARCamera arcamera;
    private ARPlayer arplayer;
    private TextureView localView;
    private TextureView remoteView;

    public void setLocalView(Context context, TextureView localView) {
        assertIsMain();

        // Only the first call creates the camera. Later calls with another view are ignored, and
        // localView keeps the first view.
        if (arcamera == null) {
            arcamera = ARCamera.getInstance(context, localView);
            Log.d(TAG, "created ARCamera");
            this.localView = localView;
        }
    }

    public TextureView getLocalView() {
        return localView;
    }

    public void setRemoteView(Context context, TextureView remoteView) {
        assertIsMain();

        if (arplayer == null) {
            // Takes its audio session id from the camera, so setLocalView must have run first or
            // arcamera is null here.
            arplayer = ARPlayer.getInstance(context, arcamera.getAudioSessionId(), remoteView);
            this.remoteView = remoteView;
        }
    }

    public TextureView getRemoteView() {
        return remoteView;
    }

    public void takePhoto(ARCamera.TakePhotoCallback callback) {
        arcamera.takePhoto(callback);
    }

    public void uploadPhoto(final Bitmap photo, String peerUid, long callTime, VoidCallback callback) {
        // The bitmap is saved on the calling thread. The upload runs on asyncHandler, and its
        // result comes back through UploadResultTask on the main handler.
        String photoPath = MediaStorage.saveBitmap(photo);
        asyncHandler.post(new PhotoUploadTask(this, peerUid, callTime, photoPath, callback));
    }

    public void sendPhoto(String peerUid, Bitmap photo, VoidCallback callback) {
        assertIsMain();

        Model model = Model.sharedModel();
        long callTime = model.time();
        // The tracker fires callback only after both the upload and the snap request have reported
        // back.
        SendCompletionTracker tracker = new SendCompletionTracker(this, callback);

        uploadPhoto(photo, peerUid, callTime, new SendPhotoUploadCallback(this, model.context, tracker));

        // Sent at once, in parallel with the upload. Both carry the same callTime, which also keys
        // the uploaded photo's path.
        rubyManager.sendSnap(mySessionId, peerUid, callTime, new SendSnapCallback(this, callback, tracker));
    }

    public int buzz(String peerUid, Bitmap photo) {
        assertIsMain();

        // Any current or pending session blocks a new buzz with -3.
        if (currentCall != null || pendingCall != null) return -3;

        Model model = Model.sharedModel();
        long callTime = model.time();
        // Direction 0 marks an outbound call. The BUZZ event moves the new session from IDLE to
        // BUZZING.
        currentCall = new CallSession(peerUid, 0, callTime);
        currentCall.applyEvent(CallSession.BUZZ, peerUid);
        CallSession buzz = currentCall;

        // The same CallSetupCallback receives both the photo upload result and the buzz API
        // result, and each sets its own flag.
        CallSetupCallback buzzState = new CallSetupCallback(this, model.context);
        buzzState.call = buzz;
        buzzState.callId = callTime;

        uploadPhoto(photo, peerUid, callTime, new BuzzPhotoUploadCallback(this, model.context, buzzState));

        rubyManager.sendBuzz(mySessionId, 0, 0, peerUid, callTime, new SendBuzzCallback(this, buzzState, buzzState));

        // Posts after 15 * 1000 = 15000 ms with the session captured here, not whatever
        // currentCall holds by then.
        mainHandler.postDelayed(new BuzzTimeoutTask(this, buzz), CH_BUZZ_CALLER_TIMEOUT * 1000);

        return 0;
    }

    public int answerBuzz(String peerUid) {
        assertIsMain();

        CallSession buzz;

        // The pending session is tried first. ANSWER_BUZZ is accepted only in BUZZED and moves the
        // session to CALLED. A peer mismatch returns -3, so the current session is tried next.
        if (pendingCall != null && pendingCall.applyEvent(CallSession.ANSWER_BUZZ, peerUid) == 0) {
            buzz = pendingCall;
        } else if (currentCall != null && currentCall.applyEvent(CallSession.ANSWER_BUZZ, peerUid) == 0) {
            buzz = currentCall;
        } else
            return -3;

        // Without a pid only the state changes, and ARLib and the server are told nothing.
        if (buzz.pid != null) {
            arlib.answerBuzz(buzz.pid, null);
            rubyManager.answerBuzz(mySessionId, 1, 2, buzz.peerUid, buzz.peerSid, new RetrofitCallback<>(null));
        }

        return 0;
    }

    public int acceptCall(String peerUid) {
        assertIsMain();

        CallSession callToLeave = null;
        CallSession callToAccept = null;

        // ACCEPT_CALL is valid only in CALLED. Accepting the pending session ends the current one
        // and moves the pending one into its place.
        if (pendingCall != null && pendingCall.applyEvent(CallSession.ACCEPT_CALL, peerUid) == 0) {
            callToAccept = pendingCall;
            if (currentCall != null) {
                callToLeave = currentCall;
                // END_CALL is accepted from every state, so this applyEvent on the current call's
                // own peer always moves it to IDLE.
                callToLeave.applyEvent(CallSession.END_CALL, currentCall.peerUid);

                currentCall = pendingCall;
                pendingCall = null;
            }
        } else if (currentCall != null && currentCall.applyEvent(CallSession.ACCEPT_CALL, peerUid) == 0) {
            callToAccept = currentCall;
            Model model = Model.sharedModel();
            // Accepting the current incoming call removes the locally stored missed-call entry for
            // this peer and start time.
            model.deleteMissedLocal(callToAccept.peerUid, callToAccept.startTime);
        } else
            return -3;

        if (callToLeave != null) {
            String stats;
            // Media and stats are touched only when the left call has a pid. Otherwise an empty
            // JSON object string is sent as stats.
            if (callToLeave.pid != null) {
                arcamera.stop();
                arplayer.stop();
                arlib.endCall(callToLeave.pid, null);
                stats = arlib.getStats();
            } else {
                stats = "{ }";
            }

            rubyManager.endCall(mySessionId, callToLeave.direction, 11, callToLeave.peerUid, callToLeave.peerSid, stats, new RetrofitCallback<>(null));
        }

        // beginCall and the server notice go out only when the session has a pid.
        if (callToAccept.pid != null) {
            arlib.beginCall(callToAccept.pid, null);
            rubyManager.acceptCall(mySessionId, 1, 6, callToAccept.peerUid, callToAccept.peerSid, new RetrofitCallback<>(null));
        }

        return 0;
    }

    /**
     * Always returns 0, even when no session matches peerUid.
     */
    public int endCall(String peerUid) {
        assertIsMain();

        if (currentCall != null) {
            String stats = null;
            int oldState = currentCall.state;
            // Prior states are captured before applyEvent resets them to IDLE. oldPendingState
            // ends up holding the prior state of whichever session is ended.
            int oldPendingState = pendingCall != null ? pendingCall.state : 0;

            // Media is stopped and stats are collected only when the current session is IN_CALL
            // with this peer. So a non-null stats below means a live call ended.
            if (currentCall.isConnectedTo(peerUid)) {
                arcamera.stop();
                arplayer.stop();
                stats = arlib.getStats();
                Log.i(TAG, "=============== stats =================\n" + stats + "\n=============================\n");
                arlib.resetStats();
            }

            CallSession callToEnd = null;

            if (currentCall.applyEvent(CallSession.END_CALL, peerUid) == 0) {
                callToEnd = currentCall;

                // Ending the current session moves the pending one, if any, into currentCall.
                currentCall = pendingCall;
                pendingCall = null;

                oldPendingState = oldState;
            } else if (pendingCall != null && pendingCall.applyEvent(CallSession.END_CALL, peerUid) == 0) {
                callToEnd = pendingCall;
                pendingCall = null;
            }

            if (callToEnd != null) {
                if (callToEnd.pid != null) {
                    arlib.endCall(callToEnd.pid, null);
                }
                // A live call is reported with code 11 and its stats. A session that was CALLED is
                // reported as missed and stored locally, and any other state is reported as
                // cancelled. Example: ending our own outgoing call while CALLING leaves stats null
                // and the old state CALLING, so cancelCall runs.
                if (stats != null) {
                    rubyManager.endCall(mySessionId, callToEnd.direction, 11, callToEnd.peerUid, callToEnd.peerSid, stats, new RetrofitCallback<>(null));
                } else {
                    String sid = callToEnd.peerSid;
                    // An outgoing session has no peerSid until buzzAnswered fills it in, so an
                    // empty string is sent instead.
                    if (sid == null) sid = "";
                    if (oldPendingState == CallSession.CALLED) {
                        rubyManager.haveMissedCall(mySessionId, callToEnd.direction, 7, callToEnd.peerUid, sid, new RetrofitCallback<>(null));
                        Model model = Model.sharedModel();
                        model.addMissedCall(callToEnd.peerUid, callToEnd.startTime);
                    } else {
                        rubyManager.cancelCall(mySessionId, callToEnd.direction, 10, callToEnd.peerUid, sid, new RetrofitCallback<>(null));
                    }
                }
            }
        }

        return 0;
    }

    /**
     * While this is set, buzzReceived records incoming buzzes as missed, buzzAnswered is ignored
     * and connected becomes disconnected. init clears it.
     */
    private boolean doNotCall;

    void disableCalls() {
        doNotCall = true;
    }

    void enableCalls() {
        doNotCall = false;
    }

    /**
     * These camera controls do nothing until setLocalView has created the camera.
     */
    public void toggleCamera() {
        if (arcamera != null)
            arcamera.toggleCamera();
    }

    public void disableVideo() {
        if (arcamera != null)
            arcamera.disableVideo();
    }

    public void enableVideo() {
        if (arcamera != null)
            arcamera.enableVideo();
    }

    @Override
    public void incomingCallReceived(String pid, String sdp) {
        // an incoming call is handled like an answered buzz
        buzzAnswered(pid, sdp);
    }

    @Override
    public void buzzReceived(String pid, String sdp) {
        // A pid is the 8-character uid followed by the session id. The sdp argument carries the
        // call time as decimal text, and Long.valueOf throws NumberFormatException for anything
        // else.
        String uid = getUidFrom(pid);
        String peerSid = getSidFrom(pid);
        long callTime = Long.valueOf(sdp);

        Model model = Model.sharedModel();

        assertIsMain();

        // A caller who arrives while another is pending, or any caller while calls are disabled,
        // only gets a missed-call entry. The current call is not checked here; IncomingBuzzTask
        // handles the busy case.
        if (pendingCall != null || doNotCall) {
            model.addMissedCall(uid, callTime);
            return;
        } else if (model.time() > callTime + CH_BUZZ_CALLER_TIMEOUT) {
            Log.d(TAG, "current time " + model.time() + " callTime " + callTime + " diff too big");
            return;
        } else {
            IncomingBuzzTask task = new IncomingBuzzTask(this, model, uid, callTime, peerSid, pid);

            //Import the caller in the friend list if not there yet, so we have something to use as callee name.
            if (model.getUserNameByUid(uid) == null) {
                // The task is run from both this refresh and the photo load below. It acts only
                // once it has a photo and the caller's name.
                model.refreshFriendList(new FriendListCallback(this, model.context, task));
            }

            CHPicassoHelper.loadCallPhoto(uid, callTime, new CallPhotoCallback(this, model.context, task));
        }
    }

    public void buzzNotificationReceivedFrom(String uid, String sid, String mqttHost, String stunHost, String turnHost, String callTime) {
        // All five values are required, and a notification with any null value is ignored. ARLib
        // gets the peer's hosts before the buzz is processed, and callTime is passed on as the sdp
        // string.
        if (uid != null && sid != null && mqttHost != null && stunHost != null && turnHost != null) {
            String pid = getPidFrom(uid, sid);
            arlib.setPeerInfo(pid, mqttHost, stunHost, turnHost);
            buzzReceived(pid, callTime);
        }
    }

    @Override
    public void buzzAnswered(String pid, String sdp) {
        // While calls are disabled, an answered buzz, and so an incoming call, is dropped without
        // any state change.
        if (doNotCall)
            return;

        String uid = getUidFrom(pid);
        assertIsMain();

        CallSession call = null;
        // BUZZ_ANSWERED is valid only in BUZZING, so this acts only on our own outgoing buzz to
        // this uid. The peer's session id, and the pid if none is stored yet, are taken from the
        // answer.
        if (currentCall != null && currentCall.applyEvent(CallSession.BUZZ_ANSWERED, uid) == 0) {
            currentCall.peerSid = getSidFrom(pid);
            if (currentCall.pid == null) currentCall.pid = pid;
            call = currentCall;
        }

        if (call != null) {
            // Fires after 30 * 1000 = 30000 ms for this session. delegate is used without a null
            // check, so setDelegate must have been called before this.
            mainHandler.postDelayed(new CallDisconnectTask(this, call), 1000 * CH_CALL_TIMEOUT);
            delegate.onCalling(uid);
            arlib.beginCall(pid, null);
            rubyManager.makeCall(mySessionId, 0, 5, call.peerUid, call.peerSid, new RetrofitCallback<>(null));
        }
    }

    @Override
    public void connected(String pid) {
        // While calls are disabled, a new connection is torn down at once through disconnected.
        if (doNotCall) {
            disconnected(pid);
            return;
        }

        String uid = getUidFrom(pid);

        assertIsMain();

        // CONNECTED is accepted only from CALLING, so repeated events or unknown peers are
        // ignored.
        if (currentCall == null || currentCall.applyEvent(CallSession.CONNECTED, uid) != 0)
            return;

        delegate.onConnected(uid);
        // Both media objects come from setRemoteView and setLocalView, which must have run first.
        arplayer.start();
        arcamera.start();
    }

    @Override
    public void disconnected(String pid) {
        // Follows the same steps as endCall, but it also tells the delegate and always sends a
        // reason code with stats. The stats stay "{ }" unless the call was live.
        String uid = getUidFrom(pid);
        String stats = "{ }";
        int oldState = 0;
        int oldPendingState = 0;

        assertIsMain();

        if (currentCall != null) {
            oldState = currentCall.state;
            oldPendingState = pendingCall != null ? pendingCall.state : 0;
            if (currentCall.isConnectedTo(uid)) {
                arcamera.stop();
                arplayer.stop();
                stats = arlib.getStats();
                Log.i(TAG, "=============== stats =================\n" + stats + "\n=============================\n");
                arlib.resetStats();
            }

            CallSession callToDisconnect = null;

            // DISCONNECTED is accepted in CALLED, CALLING and IN_CALL. A match on the current
            // session moves the pending one into its place.
            if (currentCall.applyEvent(CallSession.DISCONNECTED, uid) == 0) {
                callToDisconnect = currentCall;

                currentCall = pendingCall;
                pendingCall = null;

                oldPendingState = oldState;
            } else if (pendingCall != null && pendingCall.applyEvent(CallSession.DISCONNECTED, uid) == 0) {
                callToDisconnect = pendingCall;
                pendingCall = null;
            }

            if (callToDisconnect != null) {
                delegate.onDisconnected(uid);

                int reason;
                // The reason follows the ended session's prior state. IN_CALL sends 14, CALLED
                // sends 12 and records a missed call, and any other state sends 13.
                if (oldPendingState == CallSession.IN_CALL) {
                    reason = 14;
                } else if (oldPendingState == CallSession.CALLED) {
                    reason = 12;
                    Model model = Model.sharedModel();
                    model.addMissedCall(callToDisconnect.peerUid, callToDisconnect.startTime);
                } else {
                    reason = 13;
                }

                rubyManager.callDisconnected(mySessionId, callToDisconnect.direction, reason, callToDisconnect.peerUid, callToDisconnect.peerSid, stats, new RetrofitCallback<>(null));
                // ARLib is told to end the pid it reported, not the session's stored pid.
                arlib.endCall(pid, null);
            }
        }
    }

    @Override
    public void statusUpdated(String pid, int status) {
        String uid = getUidFrom(pid);

        assertIsMain();

        // Status changes are forwarded only for the live call with this peer.
        if (currentCall == null || !currentCall.isConnectedTo(uid))
            return;

        delegate.onStatusUpdated(status);
    }

    public void reset() {
        assertIsMain();

        // Media is stopped only for a live call. Both slots are then cleared without telling
        // ARLib, the server or the delegate.
        if (currentCall != null && currentCall.state == CallSession.IN_CALL) {
            arcamera.stop();
            arplayer.stop();
            arlib.resetStats();
        }

        currentCall = null;
        pendingCall = null;
    }

    public CallSession getCurrentCall() {
        assertIsMain();

        return currentCall;
    }

    public void discardCalls() {
        // Reads through getCurrentCall, so it also asserts the main thread. Only a current session
        // that has a pid goes through disconnected.
        CallSession currentCall = getCurrentCall();
        if (currentCall != null && currentCall.pid != null)
            disconnected(currentCall.pid);
    }

    public void suspend() {
        // The null checks on arlib let suspend and resume run before init.
        discardCalls();
        if(this.arlib != null) this.arlib.suspend();
    }

    public void resume() {
        if(this.arlib != null) this.arlib.resume();
    }
}
