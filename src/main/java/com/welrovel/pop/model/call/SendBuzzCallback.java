package com.welrovel.pop.model.call;

import com.welrovel.pop.model.BaseCallback;
import com.welrovel.pop.model.RetrofitCallback;
import com.welrovel.pop.model.api.CHRubyAPI;

class SendBuzzCallback extends RetrofitCallback<CHRubyAPI.SendBuzzResponse> {

    final CallManager callManager;
    final CallSetupCallback buzzState;

    SendBuzzCallback(CallManager callManager, BaseCallback callback, CallSetupCallback buzzState) {
        super(callback);
        this.callManager = callManager;
        this.buzzState = buzzState;
    }

    @Override
    public void handleSuccess(CHRubyAPI.SendBuzzResponse data) {
        onBuzzSent(data);
    }

    /**
     * peer_session fields are copied as given: sid into peerSid, and the three host fields into
     * peerMqttHost, peerStunHost and peerTurnHost. Then the shared buzz state is signalled.
     */
    public void onBuzzSent(CHRubyAPI.SendBuzzResponse data) {
        buzzState.hasLocalInfo = true;
        buzzState.peerSid = data.peer_session.sid;
        buzzState.peerMqttHost = data.peer_session.mqtt_host;
        buzzState.peerStunHost = data.peer_session.stun_host;
        buzzState.peerTurnHost = data.peer_session.turn_host;
        buzzState.handleSuccess();
    }
}
