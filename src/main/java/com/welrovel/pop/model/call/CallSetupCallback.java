package com.welrovel.pop.model.call;

import android.content.Context;

import com.welrovel.pop.model.VoidCallback;

/**
 * Shared callback for two setup requests. Success and failure both count once, and only the second
 * completion can start the connection.
 */
class CallSetupCallback extends VoidCallback {
    public CallSession call;
    public String peerMqttHost;
    public String peerStunHost;
    public String peerTurnHost;

    public String peerSid;
    public long callId;
    public boolean hasLocalInfo = false;
    public boolean hasPeerInfo = false;
    final CallManager manager;

    int completedCount = 0;

    public CallSetupCallback(CallManager manager, Context context) {
        super(context);
        this.manager = manager;
    }

    /**
     * Connects only when the count is exactly 2, both info flags and all peer fields are set, and
     * this call is still current and BUZZING. Any other case does nothing.
     */
    void tryConnect() {
        completedCount++;

        //档所有信息都收集到之后建立arlib连接
        if (completedCount == 2 && hasLocalInfo && hasPeerInfo &&
                peerSid != null && peerMqttHost != null && peerStunHost != null && peerTurnHost != null &&
                manager.currentCall == call && manager.currentCall.state == CallSession.BUZZING) {
            manager.currentCall.peerSid = peerSid;
            manager.currentCall.pid = manager.getPidFrom(call.peerUid, peerSid);
            manager.arlib.setPeerInfo(manager.currentCall.pid, peerMqttHost, peerStunHost, peerTurnHost);
            manager.arlib.buzz(manager.currentCall.pid, String.valueOf(callId));
        }
    }

    @Override
    protected void onSuccess() {
        tryConnect();
    }

    @Override
    protected void onFailure(int code) {
        tryConnect();
    }
}
