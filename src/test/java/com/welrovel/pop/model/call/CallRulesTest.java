/*
 * Checks the call rules through the return codes of CallSession.applyEvent and CallManager, where
 * these assertions expect 0 for an accepted event and -3 for a refused one. The first test drives
 * single sessions by hand. The second sets currentCall and pendingCall on the object
 * sharedManager() returns and reads missedList on the one sharedModel() returns. It therefore
 * depends on what those objects hold when it starts: missedList must begin empty for the size
 * check to pass.
 */
package com.welrovel.pop.model.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.welrovel.pop.model.Friend;
import com.welrovel.pop.model.Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallRulesTest {

    @Test
    public void sessionMovesOnlyAlongItsTableAndOnlyForItsPeer() {
        // Role 0 is the caller's side here; the sessions built with role 1 below stand for the
        // callee.
        CallSession call = new CallSession("abcdefgh", 0, 100);
        // An event naming any uid other than the session's peer is refused. Together with the
        // refused CONNECTED below, it must leave the state at IDLE.
        assertEquals(-3, call.applyEvent(CallSession.BUZZ, "zzzzzzzz"));
        // CONNECTED cannot skip ahead from IDLE: the caller has to buzz and have the buzz answered
        // first.
        assertEquals(-3, call.applyEvent(CallSession.CONNECTED, "abcdefgh"));
        assertEquals(CallSession.IDLE, call.state);
        assertEquals(0, call.applyEvent(CallSession.BUZZ, "abcdefgh"));
        // After BUZZ, the caller's side refuses ANSWER_BUZZ, while a role 1 session in BUZZED
        // accepts it further down.
        assertEquals(-3, call.applyEvent(CallSession.ANSWER_BUZZ, "abcdefgh"));
        assertEquals(0, call.applyEvent(CallSession.BUZZ_ANSWERED, "abcdefgh"));
        assertEquals(CallSession.CALLING, call.state);
        assertEquals(0, call.applyEvent(CallSession.CONNECTED, "abcdefgh"));
        assertEquals(true, call.isConnectedTo("abcdefgh"));
        // Once connected, the caller refuses CALL_TIMEDOUT, while the callee below accepts it
        // after ACCEPT_CALL.
        assertEquals(-3, call.applyEvent(CallSession.CALL_TIMEDOUT, "abcdefgh"));

        // the callee's side, and ending from every state
        for (int state = CallSession.IDLE; state <= CallSession.IN_CALL; state++) {
            CallSession any = new CallSession("abcdefgh", 1, 100);
            // The state is set directly, so each state is reached without the events that lead to
            // it.
            any.state = state;
            assertEquals(0, any.applyEvent(CallSession.END_CALL, "abcdefgh"));
            assertEquals(CallSession.IDLE, any.state);
        }
        CallSession callee = new CallSession("abcdefgh", 1, 100);
        callee.state = CallSession.BUZZED;
        assertEquals(0, callee.applyEvent(CallSession.ANSWER_BUZZ, "abcdefgh"));
        assertEquals(0, callee.applyEvent(CallSession.ACCEPT_CALL, "abcdefgh"));
        assertEquals(0, callee.applyEvent(CallSession.CALL_TIMEDOUT, "abcdefgh"));
    }

    @Test
    public void managerRefusesWhatItsCallsDoNotAllow() {
        CallManager manager = CallManager.sharedManager();
        Model model = Model.sharedModel();
        // In this example the first eight characters are the uid and the rest is the sid.
        assertEquals("abcdefgh", manager.getUidFrom("abcdefghsid42"));
        assertEquals("sid42", manager.getSidFrom("abcdefghsid42"));

        // busy: no second outgoing buzz, no answer or accept for a call that is not there
        manager.currentCall = new CallSession("abcdefgh", 0, model.time());
        assertEquals(-3, manager.buzz("bbbbbbbb", null));
        assertEquals(-3, manager.answerBuzz("bbbbbbbb"));
        assertEquals(-3, manager.acceptCall("bbbbbbbb"));

        // a buzz older than the caller waits is dropped; one on top of a pending call is missed
        manager.buzzReceived("bbbbbbbbsid1", String.valueOf(model.time() - 60));
        assertNull(manager.pendingCall);
        assertEquals(0, model.missedList.size());
        Friend bob = new Friend();
        bob.uid = "bbbbbbbb";
        bob.name = "Bob";
        model.mutualHash.put(bob.uid, bob);
        CallSession pending = new CallSession("cccccccc", 1, model.time());
        manager.pendingCall = pending;
        // A fresh buzz while pendingCall is set keeps the same pending object and puts the buzzing
        // uid at index 0 of missedList.
        manager.buzzReceived("bbbbbbbbsid1", String.valueOf(model.time()));
        assertSame(pending, manager.pendingCall);
        assertEquals("bbbbbbbb", model.missedList.get(0).uid);

        // ending with no call at all changes nothing
        manager.currentCall = null;
        manager.pendingCall = null;
        // endCall returns 0 even when there is neither a current nor a pending call.
        assertEquals(0, manager.endCall("bbbbbbbb"));
    }
}
