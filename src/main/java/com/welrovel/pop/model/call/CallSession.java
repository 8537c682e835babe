/*
 * Models one call with a peer as a small state machine. applyEvent looks up the next state in a
 * static transition table. It commits the new state only when the uid matches peerUid and the
 * event fits the current state. States and events are int constants that index the table and the
 * name arrays used in its log line. Fields are public, and CallManager and IncomingBuzzTask set
 * pid, peerSid and sometimes state directly.
 */
package com.welrovel.pop.model.call;

import android.util.Log;

public class CallSession {
	// possible states
	public static final int INVALID = 0;
    public static final int IDLE = 1; // outbound call can only be initiated from idle state
    public static final int BUZZED = 2;
    public static final int BUZZING = 3;
    public static final int CALLED = 4; // call request from peer received
    public static final int CALLING = 5;
    public static final int IN_CALL = 6;

    public static final String[] STATE_NAMES = { "Invalid", "Idle", "Buzzed", "Buzzing", "Called", "Calling", "InCall" };

    /**
     * Session logs use CallManager's tag.
     */
    public static final String TAG = CallManager.class.getCanonicalName();

    // all events
    public static final int BUZZ = 0;
    public static final int BUZZ_ANSWERED = 1;
    public static final int BUZZ_TIMEOUT = 2;
    public static final int BUZZ_RECEIVED = 3;
    public static final int ANSWER_BUZZ = 4;
    public static final int ACCEPT_CALL = 5;
    public static final int END_CALL = 6;
    public static final int CONNECTED = 7;
    public static final int DISCONNECTED = 8;
    public static final int CALL_TIMEDOUT = 9;

    public static final String[] EVENT_NAMES = { "Buzz", "BuzzAnswered", "BuzzTimeout", "BuzzReceived", "AnswerBuzz", "BeginCall", "EndCall", "Connected", "Disconnected", "CallTimedout" };

	// state transition table
	private static int[][] transitions;
    static {
        // The table is sized [7][10]. Row INVALID is never filled, and Java already zero-fills new
        // arrays, so every pair not set below maps to INVALID. The final loop sends END_CALL to
        // IDLE from every state from IDLE through IN_CALL.
        transitions = new int[IN_CALL + 1][CALL_TIMEDOUT + 1];
        for (int state = IDLE; state <= IN_CALL; state++)
            for (int event = BUZZ; event <= CALL_TIMEDOUT; event++)
                transitions[state][event] = 0;

        // caller only
        transitions[IDLE][BUZZ] = BUZZING;
        transitions[IDLE][BUZZ_RECEIVED] = BUZZED;
        transitions[BUZZING][BUZZ_ANSWERED] = CALLING;
        transitions[BUZZING][BUZZ_TIMEOUT] = IDLE;

        // callee only
        transitions[BUZZED][BUZZ_TIMEOUT] = IDLE;
        transitions[BUZZED][ANSWER_BUZZ] = CALLED;
		transitions[CALLED][END_CALL] = IDLE;
		transitions[CALLED][DISCONNECTED] = IDLE;
        transitions[CALLED][ACCEPT_CALL] = CALLING;

        // common
        transitions[CALLING][END_CALL] = IDLE;
        transitions[CALLING][DISCONNECTED] = IDLE;
        transitions[CALLING][CALL_TIMEDOUT] = IDLE;
        transitions[CALLING][CONNECTED] = IN_CALL;
        transitions[IN_CALL][END_CALL] = IDLE;
        transitions[IN_CALL][DISCONNECTED] = IDLE;

        // any state
        for (int i = IDLE; i <= IN_CALL; i++)
            transitions[i][END_CALL] = IDLE;
    }

    public CallSession(String peerUid, int direction, long startTime) {
		this.peerUid = peerUid;
        this.direction = direction;
		this.startTime = startTime;
		state = IDLE;
	}

	public boolean isPeer(String uid) {
		return peerUid.equals(uid);
	}

	/**
	 * Example: in BUZZING, BUZZ_ANSWERED reads transitions[3][1] = CALLING, stores it and returns
	 * 0. In IDLE, CONNECTED reads 0 (INVALID), returns -3 and leaves the state unchanged. A
	 * different peer returns -3 before the lookup.
	 */
	public int applyEvent(int event, String peerUid) {
		if (!isPeer(peerUid))
			return -3;

        int oldState = state;
        int newState = transitions[state][event];

        // Logged before the check, so rejected transitions also appear, shown as going to Invalid.
        Log.i(TAG, "call " + this.peerUid + " " + STATE_NAMES[oldState] + " + " + EVENT_NAMES[event] + " -> " + STATE_NAMES[newState]);

		if (newState == INVALID)
			return -3;
		
		state = newState;
		return 0;
	}

	public boolean isConnectedTo(String peerUid) {
		return isPeer(peerUid) && state == IN_CALL;
	}

	public int direction; // 0 for outbound, 1 for inbound

	public String pid;
	public String peerUid;
	public String peerSid;
	
	public long startTime;
	
	public int state;
}
