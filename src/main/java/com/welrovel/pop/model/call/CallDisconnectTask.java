/*
 * Ends the manager's current call only while this session is still current and accepts event 9. It
 * clears the slot, ends the arlib call for the session's pid, reports the miss through the ruby
 * manager and notifies the delegate, and for a direction other than 0 it also records a missed
 * call.
 */
package com.welrovel.pop.model.call;

import com.welrovel.pop.model.Model;
import com.welrovel.pop.model.RetrofitCallback;

class CallDisconnectTask implements Runnable {
    private CallSession call;
    final CallManager manager;

    public CallDisconnectTask(CallManager manager, CallSession call) {
        this.manager = manager;
        this.call = call;
    }

    @Override
    public void run() {
        CallManager.assertIsMain();

        //只结束当前通话，没有准备中的通话
        if (call != manager.currentCall || call.applyEvent(9, call.peerUid) != 0) {
            return;
        }
        manager.currentCall = null;

        int rubyEvent;
        if (call.direction == 0) {
            rubyEvent = 9;
        } else {
            rubyEvent = 8;
            Model.sharedModel().addMissedCall(call.peerUid, call.startTime);
        }
        manager.arlib.endCall(call.pid, null);
        manager.rubyManager.haveMissedCall(manager.mySessionId, call.direction, rubyEvent, call.peerUid, call.peerSid, new RetrofitCallback<>(null));

        manager.delegate.onDisconnected(call.peerUid);
    }
}
