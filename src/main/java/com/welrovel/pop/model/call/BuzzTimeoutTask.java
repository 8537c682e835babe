/*
 * When a buzz times out, clears whichever of the manager's current or pending slots still holds
 * this session, provided the session accepts event 2. It then reports the miss through the ruby
 * manager and tells the delegate, and for a direction other than 0 it also records a missed call.
 */
package com.welrovel.pop.model.call;

import com.welrovel.pop.model.Model;
import com.welrovel.pop.model.RetrofitCallback;

class BuzzTimeoutTask implements Runnable {
    private CallSession call;
    final CallManager manager;

    public BuzzTimeoutTask(CallManager manager, CallSession call) {
        this.manager = manager;
        this.call = call;
    }

    @Override
    public void run() {
        CallManager.assertIsMain();

        if (call == manager.currentCall && call.applyEvent(2, call.peerUid) == 0) {
            manager.currentCall = null;
            assert manager.pendingCall == null;
        } else if (call == manager.pendingCall && call.applyEvent(2, call.peerUid) == 0) {
            manager.pendingCall = null;
        } else {
            // The task is stale because the session has left both slots or rejected event 2, so
            // nothing is cleared or reported.
            return;
        }

        if (call.peerSid == null) {
            call.peerSid = "";
        }
        int rubyEvent;
        if (call.direction == 0) {
            rubyEvent = 4;
        } else {
            rubyEvent = 3;
            Model.sharedModel().addMissedCall(call.peerUid, call.startTime);
        }
        manager.rubyManager.haveMissedBuzz(manager.mySessionId, call.direction, rubyEvent, call.peerUid, call.peerSid, new RetrofitCallback<>(null));

        manager.delegate.onBuzzTimeout(call.peerUid);
    }
}
