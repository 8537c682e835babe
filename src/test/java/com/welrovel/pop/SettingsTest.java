/*
 * Robolectric tests of the settings page and of what the main screen does with the account. Each
 * test creates a signed-in user through Accounts, launches the app with Phone, opens the settings
 * fragment and drives its views. Results are checked in three places: the views on screen, the
 * settings read back through EntityManager, and lines in the server's log. Phone.relaunch then
 * shows what survives a restart, and avatar and quarter make and sample half-red pictures so a
 * test can tell which image a view shows.
 */
package com.welrovel.pop;

import static com.welrovel.pop.Phone.alert;
import static com.welrovel.pop.Phone.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welrovel.pop.Accounts.Other;
import com.welrovel.pop.model.Model;
import com.welrovel.pop.model.api.CHRubyAPI;
import com.welrovel.pop.model.api.RubyAPIManager;
import com.welrovel.pop.model.entity.EntityManager;
import com.welrovel.pop.model.web.amazon.helper.AWSHelper;
import com.welrovel.pop.ui.activity.CHLoginActivity;
import com.welrovel.pop.ui.activity.CHMainActivity;
import com.welrovel.pop.ui.activity.SplashActivity;
import com.welrovel.pop.ui.dialog.ContactsUploadDialog;
import com.welrovel.pop.ui.fragment.FeedbackFragment;
import com.welrovel.pop.ui.fragment.SettingsFragment;
import com.welrovel.pop.ui.fragment.common.WebFragment;
import com.welrovel.pop.ui.widget.ProgressWheel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;


import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Phone.server() starts the server on first use only, so every test shares it; the field gives
     * access to its log.
     */
    final StandInServer server = Phone.server();

    /** The left button of the add-friends page opens the settings. */
    static SettingsFragment settings(CHMainActivity main) throws Exception {
        // The left button of the page the menu button opens leads to settings; the idle gives the
        // fragment time to be added before it is looked up by its class-name tag.
        click(main.findViewById(R.id.menu_btn));
        click(main.findViewById(R.id.left_btn));
        Phone.idle(1000);
        // Null if no SettingsFragment was added, and find would then throw when it reaches
        // getView.
        return Phone.fragment(main, SettingsFragment.class);
    }

    static View find(SettingsFragment settings, int id) {
        return settings.getView().findViewById(id);
    }

    /** Stores a picture as the user's avatar, as an upload from another phone would: red left, the colour right. */
    static void avatar(Other user, int color) throws Exception {
        Bitmap picture = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        // The left 128 columns are overwritten red, so the left half is red and the right half
        // keeps the colour.
        for (int y = 0; y < 256; y++) {
            for (int x = 0; x < 128; x++) {
                picture.setPixel(x, y, Color.RED);
            }
        }
        Accounts.store(AWSHelper.getInstance().createUserAvatarPath(user.user.uid), picture);
    }

    /** The colour a quarter of the way into the picture the view shows, at mid height. */
    static int quarter(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // For a 256-pixel picture this samples (64, 128), inside the red half; the cast throws
        // unless the view holds a BitmapDrawable, which is why callers await that first.
        return bitmap.getPixel(bitmap.getWidth() / 4, bitmap.getHeight() / 2);
    }

    @Test
    public void settingsShowNamePhotoWithBlurredBackdropAndNotifications() throws Exception {
        Other me = Accounts.appUser("+12015550401", "Amy");
        avatar(me, Color.BLUE);
        CHMainActivity main = (CHMainActivity) Phone.launch();
        SettingsFragment settings = settings(main);
        assertEquals("Amy", ((EditText) find(settings, R.id.edit_name)).getText().toString());
        assertTrue(((ToggleButton) find(settings, R.id.notification_btn)).isChecked());
        ImageView avatar = (ImageView) find(settings, R.id.avatar_iv);
        ImageView blur = (ImageView) find(settings, R.id.blur_iv);
        Phone.await(() -> avatar.getDrawable() instanceof BitmapDrawable && blur.getDrawable() instanceof BitmapDrawable);
        // The sample sits in the red half, so red is high and blue low even though the right half
        // is blue.
        assertTrue(Color.red(quarter(avatar)) > 200 && Color.blue(quarter(avatar)) < 50);
        // the backdrop went through the native blur: scaled to 200 px, red and blue run together
        Bitmap blurred = ((BitmapDrawable) blur.getDrawable()).getBitmap();
        assertEquals(200, blurred.getWidth());
        // The centre of the 200-pixel-wide backdrop is where the red and blue halves meet, so
        // after blurring it carries both.
        int edge = blurred.getPixel(100, 100);
        assertTrue(Integer.toHexString(edge), Color.red(edge) > 60 && Color.blue(edge) > 60);
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void nameEditsAreSavedAndKeptAcrossARelaunch() throws Exception {
        Accounts.appUser("+12015550411", "Amy");
        CHMainActivity main = (CHMainActivity) Phone.launch();
        SettingsFragment settings = settings(main);
        EditText name = (EditText) find(settings, R.id.edit_name);
        // with part of the name deleted, the pencil puts the cursor after what is left
        name.setText("Am");
        // The text is two characters long, so the cursor lands at index 2.
        click(find(settings, R.id.edit_indicator));
        assertEquals(2, name.getSelectionStart());
        // A name of spaces only is answered with the invalid-name alert.
        name.setText("   ");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(string(R.string.text_invalid_user_name_dialog), alert());
        name.setText("Amy Lee");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // await polls because the saved alert may take several looper turns; the stored name is
        // read back through getCompany.
        Phone.await(() -> string(R.string.text_saved).equals(alert()));
        assertEquals("Amy Lee", EntityManager.sharedManager().getSettings().getCompany());

        // relaunch clears static state and recreates the application, so only what was stored can
        // refill the field.
        main = (CHMainActivity) Phone.relaunch();
        assertEquals("Amy Lee", ((EditText) find(settings(main), R.id.edit_name)).getText().toString());
    }

    @Test
    public void photoChangeIsUploadedAndShownEverywhereAfter() throws Exception {
        Other me = Accounts.appUser("+12015550421", "Amy");
        // Both halves are red, so the red value at the quarter point tells this first picture from
        // the green one chosen later.
        avatar(me, Color.RED);
        CHMainActivity main = (CHMainActivity) Phone.launch();
        SettingsFragment settings = settings(main);
        ImageView avatar = (ImageView) find(settings, R.id.avatar_iv);
        Phone.await(() -> avatar.isEnabled() && avatar.getDrawable() instanceof BitmapDrawable);
        assertTrue(Color.red(quarter(avatar)) > 200);

        click(avatar);
        // The photo dialog's choose-existing row starts a gallery activity for result, which the
        // test answers with a green picture file.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.choose_existing));
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(SignInTest.picture("green.jpg", Color.GREEN))));
        ProgressWheel wheel = (ProgressWheel) find(settings, R.id.upload_spinner);
        // The upload counts as done once the avatar is enabled again and the wheel has reached 360
        // and is hidden.
        Phone.await(() -> avatar.isEnabled() && wheel.getProgress() == 360 && wheel.getVisibility() == View.GONE);
        assertFalse("no upload error", string(R.string.text_network_error_dialog).equals(alert()));

        // leaving and coming back shows the new picture, not the one loaded before
        click(find(settings, R.id.left_btn));
        SettingsFragment again = settings(main);
        ImageView shown = (ImageView) find(again, R.id.avatar_iv);
        // Green at the quarter point shows the reopened page loads the uploaded picture.
        Phone.await(() -> shown.isEnabled() && shown.getDrawable() instanceof BitmapDrawable
                && Color.green(quarter(shown)) > 200);
    }

    @Test
    public void notificationsToggleIsSentStoredAndShownAfterARelaunch() throws Exception {
        Other me = Accounts.appUser("+12015550431", "Amy");
        CHMainActivity main = (CHMainActivity) Phone.launch();
        // Turning it off is sent as 0 for this user and stored as enabled false; after the
        // relaunch the toggle starts unchecked and the next tap sends 1.
        click(find(settings(main), R.id.notification_btn));
        Phone.await(() -> server.log().contains("notification of " + me.user.uid + ": 0"));
        Phone.await(() -> Boolean.FALSE.equals(EntityManager.sharedManager().getSettings().getEnabled()));

        main = (CHMainActivity) Phone.relaunch();
        ToggleButton toggle = (ToggleButton) find(settings(main), R.id.notification_btn);
        assertFalse(toggle.isChecked());
        click(toggle);
        Phone.await(() -> server.log().contains("notification of " + me.user.uid + ": 1"));
    }

    @Test
    public void termsPrivacyAndSupportPagesNavigate() throws Exception {
        Accounts.appUser("+12015550441", "Amy");
        CHMainActivity main = (CHMainActivity) Phone.launch();
        SettingsFragment settings = settings(main);
        int[] rows = {R.id.term_tv, R.id.privacy_tv, R.id.support_tv};
        String[] pages = {"tos", "privacy", "support"};
        for (int i = 0; i < rows.length; i++) {
            click(find(settings, rows[i]));
            WebFragment web = Phone.fragment(main, WebFragment.class);
            WebView view = (WebView) web.getView().findViewById(R.id.web_view);
            ShadowWebView engine = shadowOf(view);
            assertEquals("http://app.example/" + pages[i] + ".mobile.html", engine.getLastLoadedUrl());
            // The title reported to the WebChromeClient is copied into the page's title bar.
            engine.getWebChromeClient().onReceivedTitle(view, "Page " + pages[i]);
            assertEquals("Page " + pages[i], ((TextView) web.getView().findViewById(R.id.title_tv)).getText().toString());
            // After a successful load the spinner is gone and the reload button shows.
            engine.performSuccessfulPageLoadClientCallbacks();
            assertEquals(View.GONE, web.getView().findViewById(R.id.loading_spinner).getVisibility());
            assertEquals(View.VISIBLE, web.getView().findViewById(R.id.web_reload_btn).getVisibility());
            // Only the first page checks in-page navigation: a followed link is loaded by the view
            // itself, back calls goBack once when history allows, and reload calls reload once;
            // the next button is only tapped.
            if (i == 0) {
                assertTrue(engine.getWebViewClient().shouldOverrideUrlLoading(view, "http://app.example/more.html"));
                assertEquals("http://app.example/more.html", engine.getLastLoadedUrl());
                engine.setCanGoBack(true);
                click(web.getView().findViewById(R.id.web_back_btn));
                assertEquals(1, engine.getGoBackInvocations());
                click(web.getView().findViewById(R.id.web_next_btn));
                click(web.getView().findViewById(R.id.web_reload_btn));
                assertEquals(1, engine.getReloadInvocations());
            }
            // Back to settings before the next row, so the same settings view serves all three
            // rows.
            click(web.getView().findViewById(R.id.left_btn));
            Phone.idle(500);
        }
    }

    @Test
    public void feedbackIsSentAndClosesOrCanBeSentAgainAfterAFailure() throws Exception {
        Other me = Accounts.appUser("+12015550451", "Amy");
        CHMainActivity main = (CHMainActivity) Phone.launch();
        click(find(settings(main), R.id.feedback_tv));
        View page = Phone.fragment(main, FeedbackFragment.class).getView();
        EditText text = (EditText) page.findViewById(R.id.edit_text);
        // 500 'x' characters are typed but 480 stay, so the field caps the length at 480.
        text.setText(new String(new char[500]).replace('\0', 'x'));
        assertEquals(480, text.getText().length());
        text.setText("Love it");

        // the first try fails: no network
        RubyAPIManager online = Model.sharedModel().rubyManager;
        // The working manager was saved just above so it can be restored for the second try; until
        // then requests go to the closed port.
        Model.sharedModel().rubyManager = LaunchTest.offline();
        View send = page.findViewById(R.id.send_tv);
        // performClick rather than click, so the button can be seen disabled before any looper
        // time passes.
        send.performClick();
        assertFalse(send.isEnabled());
        Phone.await(() -> send.isEnabled() && string(R.string.text_network_error_dialog).equals(alert()));
        // The failure is counted under network_error_count in the default shared preferences.
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences((String) null, 0).getInt("network_error_count", 0));

        Model.sharedModel().rubyManager = online;
        click(send);
        // A successful send removes the feedback fragment, and the server logs the user's uid
        // together with the text.
        Phone.await(() -> Phone.fragment(main, FeedbackFragment.class) == null);
        assertTrue(server.log().stream().anyMatch(l -> l.startsWith("send_feedback " + me.user.uid) && l.contains("Love it")));

        // the next launch reports the failure once, to the analytics SDK
        Phone.relaunch();
        assertTrue(ShadowLog.getLogsForTag("AnalyticsStandIn").stream().anyMatch(l -> l.msg.equals("event NETWORK_ERROR=1")));
        // The -1 default tells an absent key from one written as 0; after reporting, the count is
        // 0.
        assertEquals(0, RuntimeEnvironment.getApplication().getSharedPreferences((String) null, 0).getInt("network_error_count", -1));
    }

    @Test
    public void logoutKeepsOnlyTheAddressBookAndTheDeviceAndLandsOnLogin() throws Exception {
        Other me = Accounts.appUser("+12015550461", "Amy");
        String did = Model.sharedModel().device.did;
        // One address-book contact is stored to show that logout keeps it.
        EntityManager.sharedManager().saveContactList(java.util.Collections.singletonList(
                new com.welrovel.pop.data.dao.CHAddressBookContact(7L, "Zoe")));
        CHMainActivity main = (CHMainActivity) Phone.launch();
        click(find(settings(main), R.id.logout_btn));
        assertEquals(string(R.string.text_log_out_dialog), alert());
        // Confirming the logout alert shows the contacts upload dialog first.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ContactsUploadDialog);
        // The app first leaves the main screen, then reports the logout to the server, then leaves
        // the splash for the login screen.
        Phone.settle(CHMainActivity.class);
        Phone.await(() -> server.log().stream().anyMatch(l -> l.startsWith("logout ")));
        Activity login = Phone.settle(SplashActivity.class);
        assertEquals(CHLoginActivity.class, login.getClass());
        // After logout the stored settings keep the device id under getName and have no address,
        // and the one contact remains.
        assertEquals(did, EntityManager.sharedManager().getSettings().getName());
        assertNull(EntityManager.sharedManager().getSettings().getAddress());
        assertEquals(1, EntityManager.sharedManager().getContactsList().size());

        assertEquals(CHLoginActivity.class, Phone.relaunch().getClass());
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences((String) null, 0);
    }

    @Test
    public void thirdOpenOffersSharingWithTheShareTextAndPopId() throws Exception {
        Other me = Accounts.appUser("+12015550471", "Amy");
        // open_count is preset to 2 so this launch is the third open; the 5 s idle gives the share
        // prompt time to show.
        prefs().edit().putInt("open_count", 2).commit();
        CHMainActivity main = (CHMainActivity) Phone.launch();
        Phone.idle(5000);
        assertEquals(string(R.string.text_share_dialog), alert());
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent itself, whose text is the share message formatted
        // with the user's pop_id.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.text_share_message, me.user.pop_id), share.getStringExtra(Intent.EXTRA_TEXT));
        Phone.await(() -> server.log().stream().anyMatch(l -> l.startsWith("share_app " + me.user.uid)));

        // a share dialog's result comes back through the main screen, which takes the screen again
        AppNavigator.fragmentManager = null;
        // fragmentManager was cleared just above, so the assertion shows that delivering the
        // result set it back to the main screen's manager.
        main.onActivityResult(0xface, Activity.RESULT_OK, new Intent());
        assertEquals(main.getSupportFragmentManager(), AppNavigator.fragmentManager);
    }

    @Test
    public void onboardingPromptOpensTheAddTabOrTheFirstPageAndStops() throws Exception {
        Accounts.appUser("+12015550481", "Amy");
        // Each answer gets its own round: the on_boarding flag is removed and the app relaunched,
        // so the prompt shows again.
        for (int answer : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            prefs().edit().remove("on_boarding").commit();
            CHMainActivity main = (CHMainActivity) Phone.relaunch();
            assertEquals(string(R.string.text_on_boarding_dialog), alert());
            click(ShadowAlertDialog.getLatestAlertDialog().getButton(answer));
            Phone.idle(1000);
            // Either answer leaves the pager on page 0; only the positive one selects the add tab.
            assertEquals(0, main.pager.getCurrentItem());
            assertEquals(answer == AlertDialog.BUTTON_POSITIVE, main.findViewById(R.id.add_btn).isSelected());
            assertTrue(prefs().getBoolean("on_boarding", false));
            // After pausing and resuming, the latest alert is still the same object, so the prompt
            // is not shown a second time.
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            Phone.pauseAndResume(main);
            assertEquals(prompt, ShadowAlertDialog.getLatestAlertDialog());
        }
    }

    @Test
    public void anEndedSessionIsReportedAndStartedAgain() throws Exception {
        Other me = Accounts.appUser("+12015550491", "Amy");
        CHMainActivity main = (CHMainActivity) Phone.launch();
        String ended = Model.sharedModel().session.sid;
        Accounts.Result<CHRubyAPI.LogoutResponse> logout = new Accounts.Result<>();
        // Logging out the app's current sid through the API ends that session on the server while
        // the app still holds it.
        RubyAPIManager.sharedManager().logout(ended, logout);
        Accounts.ok(logout);
        // The main screen is paused and resumed; the session error alert is expected after that.
        Phone.pauseAndResume(main);
        Phone.await(() -> string(R.string.text_session_error_dialog).equals(alert()));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // the new session comes first; only then does the app close this screen and open the next
        Phone.await(() -> !ended.equals(Model.sharedModel().session.sid));
        // settle waits for a front activity other than the login screen; the main screen comes
        // back as a new instance with the same user, and the old one is destroyed.
        Activity again = Phone.settle(CHLoginActivity.class);
        assertEquals(CHMainActivity.class, again.getClass());
        assertTrue(main.isDestroyed());
        assertEquals(me.user.uid, Model.sharedModel().user.uid);
    }

    @Test
    public void aDeviceTheServerDoesNotKnowOrNoLongerSignsInForTheUserIsSignedOut() throws Exception {
        // -3: this device was never verified for the stored user
        Other stranger = Accounts.other("+12015550493", "Bea");
        Accounts.appUser("+12015550492", "Amy");
        // The stored user is replaced by another account's record, so launch ends on login with
        // the address cleared.
        EntityManager.sharedManager().saveUser(stranger.user, true);
        Model.sharedModel().reloadSettings();
        assertEquals(CHLoginActivity.class, Phone.launch().getClass());
        assertNull(EntityManager.sharedManager().getSettings().getAddress());

        // -10: the server has no such device
        Accounts.appUser("+12015550494", "Amy");
        // The device id is replaced by one the server never issued, with no AWS credentials,
        // before the relaunch.
        EntityManager.sharedManager().resetDid("forgotten-device", null, null);
        EntityManager.sharedManager().saveUser(stranger.user, true);
        Phone.relaunch();
        // After the relaunch, settle waits again for the app to leave the splash; the app then
        // holds a new, non-null device id.
        Activity screen = Phone.settle(SplashActivity.class);
        assertEquals(CHLoginActivity.class, screen.getClass());
        assertTrue(!"forgotten-device".equals(Model.sharedModel().device.did) && Model.sharedModel().device.did != null);
    }
}
