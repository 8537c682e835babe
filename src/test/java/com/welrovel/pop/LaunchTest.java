/*
 * Robolectric tests of a cold start. Each test prepares stored state, taps the launcher through
 * Phone and checks which screen the splash routes to. A device with nothing stored gets a device
 * id and the login screen, filled in from the locale the qualifiers set. A stored device and
 * signed-in user reach the main screen. With the API pointed at a closed port, the splash shows a
 * retry alert and raises a failure counter in the default shared preferences on each attempt.
 */
package com.welrovel.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Button;

import com.welrovel.pop.model.Model;
import com.welrovel.pop.model.User;
import com.welrovel.pop.model.api.CHRubyAPI;
import com.welrovel.pop.model.api.RubyAPIManager;
import com.welrovel.pop.model.entity.EntityManager;
import com.welrovel.pop.ui.activity.CHLoginActivity;
import com.welrovel.pop.ui.activity.CHMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    @Config(qualifiers = "de-rDE")
    public void newDeviceOpensThePhoneScreenWithTheCountryFromTheAsset() throws Exception {
        // launch returns whichever activity is in front once the app has left the splash.
        Activity screen = Phone.launch();
        assertEquals(CHLoginActivity.class, screen.getClass());
        assertNotNull(Model.sharedModel().device.did);
        assertEquals("Germany", ((Button) screen.findViewById(R.id.country_name_btn)).getText().toString());
        assertEquals("+49", ((Button) screen.findViewById(R.id.country_code_btn)).getText().toString());
    }

    @Test
    public void knownDeviceAndUserOpenTheMainScreen() throws Exception {
        // another launch of this device signed the user in earlier
        CHRubyAPI.InitSessionResponse device = Accounts.newDevice();
        // The user is signed in with the new device's session, then device and user are written to
        // local storage; reloadSettings follows the writes so the model starts from them.
        User user = Accounts.signIn(device.session.sid, "+15550003333", "Bea");
        EntityManager.sharedManager().resetDid(device.did, device.aws_uid, device.aws_key);
        EntityManager.sharedManager().saveUser(user, true);
        Model.sharedModel().reloadSettings();

        Activity screen = Phone.launch();
        assertEquals(CHMainActivity.class, screen.getClass());
        assertEquals(user.uid, Model.sharedModel().user.uid);
    }

    @Test
    public void withoutServerTheSplashOffersRetryAndCountsEachFailure() throws Exception {
        // Swapped in before open, so the splash's first call already goes to the closed port.
        Model.sharedModel().rubyManager = offline();

        Phone.open();
        Phone.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // One failed attempt so far; errorCount reads 0 while the key was never written.
        assertEquals(1, errorCount());
        Button retry = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.label_alerts_retry), retry.getText().toString());
        retry.performClick();
        Phone.await(() -> errorCount() == 2);
        // Retry made a second attempt, which showed a new alert object instead of reusing the
        // first.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != alert);
    }

    private static int errorCount() {
        return RuntimeEnvironment.getApplication().getSharedPreferences((String) null, Context.MODE_PRIVATE)
                .getInt("init_session_error_count", 0);
    }

    /** The app's API as it is with no server reachable. */
    static RubyAPIManager offline() throws Exception {
        int deadPort;
        // Port 0 asks the OS for a free port; closing the socket at the end of the block leaves
        // nothing listening, so connections there are refused.
        try (ServerSocket s = new ServerSocket(0)) {
            deadPort = s.getLocalPort();
        }
        String server = System.getProperty("pop.server");
        // The property is changed only around the constructor, so the returned manager keeps the
        // closed port while later code sees the real server again; setProperty rejects null, so
        // pop.server must already be set, as Phone.server() does.
        System.setProperty("pop.server", "http://127.0.0.1:" + deadPort);
        RubyAPIManager offline = new RubyAPIManager();
        System.setProperty("pop.server", server);
        return offline;
    }
}
