package com.welrovel.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;


import com.welrovel.pop.model.Connectivity;
import com.welrovel.pop.model.Device;
import com.welrovel.pop.model.api.CHRubyAPI;
import com.welrovel.pop.model.api.RubyAPIManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.welrovel.pop.Accounts.Result;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ApiLayerTest {
    /**
     * Shared by both tests, so accounts made in one stay on the server for the other.
     */
    static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = Phone.server();
    }

    @Test
    public void newDeviceSignsInWithTheCodeFromTheServerLog() throws Exception {
        RubyAPIManager api = RubyAPIManager.sharedManager();
        Device device = new Device();
        device.model = "test";
        Result<CHRubyAPI.InitSessionResponse> init = new Result<>();
        api.initSession("1.0", device, new Connectivity(), init);
        CHRubyAPI.InitSessionResponse session = Accounts.call(init);
        assertEquals(0, session.status);
        assertNotNull(session.did);
        assertNotNull(session.aws_uid);
        assertNotNull(session.aws_key);
        // A bare device session is not a new user yet; new_user is only set by verification.
        assertEquals(false, session.new_user);
        String sid = session.session.sid;

        Result<CHRubyAPI.EnterPhoneResponse> phone = new Result<>();
        api.enterPhone(sid, "+15550001111", phone);
        // A phone the server hasn't seen needs a code, and no user comes back until it is
        // verified.
        assertEquals(1, Accounts.call(phone).require_verify);
        assertNull(phone.value.user);

        Result<CHRubyAPI.VerifyPhoneOrEmailResponse> wrong = new Result<>();
        api.verifyPhoneOrEmail(sid, "000", wrong);
        // The server answers a wrong code with status -2 instead of a failed call, so Result gets
        // a value.
        assertEquals(-2, Accounts.call(wrong).status);

        Result<CHRubyAPI.VerifyPhoneOrEmailResponse> verify = new Result<>();
        // The code the server would have texted, read from its log for this number.
        api.verifyPhoneOrEmail(sid, server.lastCode("+15550001111"), verify);
        CHRubyAPI.VerifyPhoneOrEmailResponse user = Accounts.call(verify);
        assertEquals(0, user.status);
        assertEquals(1, user.new_user);
        // The server's user ids are eight characters long.
        assertEquals(8, user.user.uid.length());
        assertEquals("+15550001111", user.user.phone);
        assertEquals(1, user.settings.notification);

        // the device is now verified for that user: a relaunch binds its session to the user
        Result<CHRubyAPI.InitSessionResponse> again = new Result<>();
        // This overload sends the stored did and uid instead of a Device, as a returning app does.
        api.initSession("1.0", session.did, user.user.uid, new Connectivity(), again);
        assertEquals(0, Accounts.call(again).status);
        // No new did is handed out on a relaunch, and the session id is new each time.
        assertNull(again.value.did);
        assertNotEquals(sid, again.value.session.sid);
    }

    @Test
    public void unknownDeviceAndUnverifiedUserAreRefused() throws Exception {
        RubyAPIManager api = RubyAPIManager.sharedManager();
        Result<CHRubyAPI.InitSessionResponse> unknown = new Result<>();
        api.initSession("1.0", "no-such-did", new Connectivity(), unknown);
        // A did the server never issued gets status -10.
        assertEquals(-10, Accounts.call(unknown).status);

        Result<CHRubyAPI.InitSessionResponse> init = new Result<>();
        api.initSession("1.0", new Device(), new Connectivity(), init);
        Result<CHRubyAPI.InitSessionResponse> other = new Result<>();
        // The did is real, but this uid was never verified on it, which gives -3.
        api.initSession("1.0", Accounts.call(init).did, "abcdefgh", new Connectivity(), other);
        assertEquals(-3, Accounts.call(other).status);
    }
}
