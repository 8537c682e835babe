package com.welrovel.pop;

import static com.welrovel.pop.Phone.alert;
import static com.welrovel.pop.Phone.click;
import static com.welrovel.pop.Phone.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welrovel.pop.model.Model;
import com.welrovel.pop.model.User;
import com.welrovel.pop.model.entity.EntityManager;
import com.welrovel.pop.model.web.amazon.helper.AWSHelper;
import com.welrovel.pop.ui.country.list.CountryPhoneCode;
import com.welrovel.pop.ui.fragment.common.WebFragment;
import com.welrovel.pop.ui.activity.CHLoginActivity;
import com.welrovel.pop.ui.activity.CHMainActivity;
import com.welrovel.pop.ui.fragment.login.CountryPickerFragment;
import com.welrovel.pop.ui.fragment.login.EmailLoginFragment;
import com.welrovel.pop.ui.fragment.login.ProfileSetupFragment;
import com.welrovel.pop.ui.fragment.login.VerifyCodeFragment;
import com.welrovel.pop.ui.widget.ProgressWheel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    final StandInServer server = Phone.server();

    /**
     * Resolves a string resource through the Robolectric application, so that assertions compare
     * against the same text the app puts into its alerts and views.
     */
    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** From the phone screen to the verify screen with the number typed. */
    static VerifyCodeFragment enterPhone(Activity login, String number) throws Exception {
        ((EditText) login.findViewById(R.id.edit_phone)).setText(number);
        click(login.findViewById(R.id.next_btn));
        // The wait ends on either the verify screen or an alert. For a refused number, such as
        // "12" in the invalid-number test, it ends on the alert, and the following lookup returns
        // null.
        Phone.await(() -> fragment(login, VerifyCodeFragment.class) != null || alert() != null);
        return fragment(login, VerifyCodeFragment.class);
    }

    /**
     * Only sets the text. Callers then wait for the next screen without pressing anything, so they
     * rely on the entered text alone to start verification.
     */
    static void typeCode(VerifyCodeFragment verify, String code) {
        ((EditText) verify.getView().findViewById(R.id.edit_verification_code)).setText(code);
    }

    /** A new user signs in by phone and reaches profile setup. */
    static ProfileSetupFragment newUserAtProfileSetup(String number) throws Exception {
        Activity login = Phone.launch();
        VerifyCodeFragment verify = enterPhone(login, number);
        // The number is prefixed with "+1" because the server keys codes by the full international
        // number. The known-user test likewise pairs "2015550104" with "+12015550104".
        Phone.await(() -> Phone.server().lastCode("+1" + number) != null);
        typeCode(verify, Phone.server().lastCode("+1" + number));
        Phone.await(() -> fragment(login, ProfileSetupFragment.class) != null);
        return fragment(login, ProfileSetupFragment.class);
    }

    @Test
    public void newUserSignsInByPhoneInTheChosenCountryAndSetsUpTheProfile() throws Exception {
        Activity opened = Phone.launch();
        click(opened.findViewById(R.id.country_name_btn));
        // a configuration change while the picker shows: the system makes it again from scratch
        Activity login = Phone.recreate(opened);
        // The picker is looked up on the recreated activity, not on the one first opened, so this
        // checks that it survives the recreation.
        CountryPickerFragment picker = fragment(login, CountryPickerFragment.class);
        ListView countries = (ListView) picker.getView().findViewById(R.id.country_list_view);
        // uk stays -1 if no entry is named United Kingdom. If several match, the loop keeps the
        // last one.
        int uk = -1;
        for (int i = 0; i < countries.getAdapter().getCount(); i++) {
            if ("United Kingdom".equals(((CountryPhoneCode) countries.getAdapter().getItem(i)).getName())) {
                uk = i;
            }
        }
        // More than 200 entries shows that the full country list was loaded, not a short default.
        assertTrue(countries.getAdapter().getCount() > 200);
        shadowOf(countries).performItemClick(uk);
        // Gives the pick time to reach the code and name buttons before they are read.
        Phone.idle(300);
        assertEquals("+44", ((Button) login.findViewById(R.id.country_code_btn)).getText().toString());
        assertEquals("United Kingdom", ((Button) login.findViewById(R.id.country_name_btn)).getText().toString());

        // The number is typed with a space. The later assertion expects "+44" followed by
        // "7911123456", so the space must be gone from the shown address and the server key.
        VerifyCodeFragment verify = enterPhone(login, "7911 123456");
        Phone.await(() -> server.lastCode("+447911123456") != null);
        assertEquals("+447911123456", ((TextView) verify.getView().findViewById(R.id.text_address)).getText().toString());
        typeCode(verify, server.lastCode("+447911123456"));
        Phone.await(() -> fragment(login, ProfileSetupFragment.class) != null);

        // signed in: stored, and the call library listens for this session
        User user = Model.sharedModel().user;
        // After sign-in, the stored settings hold the user's uid as their address.
        assertEquals(user.uid, EntityManager.sharedManager().getSettings().getAddress());
        // The broker client id is the uid with the session id appended directly, with no
        // separator.
        String pid = user.uid + Model.sharedModel().session.sid;
        Phone.await(() -> server.brokerClients().contains(pid));

        ProfileSetupFragment setup = fragment(login, ProfileSetupFragment.class);
        EditText name = (EditText) setup.getView().findViewById(R.id.user_name_edit);
        assertFalse(setup.getView().findViewById(R.id.next_btn).isEnabled());
        name.setText("Annabelle Marguerite Fitzgerald");
        // The 31-character name comes back as 24 characters, so the field limits input length
        // while still enabling next.
        assertEquals(24, name.getText().length());
        assertTrue(setup.getView().findViewById(R.id.next_btn).isEnabled());
        name.setText("");
        // Clearing the name is checked on bottom_bar, not on next_btn.
        assertFalse(setup.getView().findViewById(R.id.bottom_bar).isEnabled());
        name.setText("Ann");
        click(setup.getView().findViewById(R.id.next_btn));
        // Expected to return the activity that takes over from the login activity. The next line
        // checks that it is the main screen.
        Activity main = Phone.settle(CHLoginActivity.class);
        assertEquals(CHMainActivity.class, main.getClass());
        assertEquals("Ann", Model.sharedModel().user.name);
        // The display name is also kept in the settings' company field.
        assertEquals("Ann", EntityManager.sharedManager().getSettings().getCompany());
    }

    @Test
    public void knownUserGoesFromTheCodeStraightToTheMainScreen() throws Exception {
        // Registers this number as "Cleo" through a separate device session first, so that the UI
        // sign-in below finds an existing account.
        Accounts.signIn(Accounts.newDevice().session.sid, "+12015550104", "Cleo");
        Activity login = Phone.launch();
        VerifyCodeFragment verify = enterPhone(login, "2015550104");
        typeCode(verify, server.lastCode("+12015550104"));
        Activity main = Phone.settle(CHLoginActivity.class);
        assertEquals(CHMainActivity.class, main.getClass());
        assertEquals("Cleo", Model.sharedModel().user.name);
    }

    @Test
    public void invalidPhoneNumberIsRefusedWithoutAsking() throws Exception {
        Activity login = Phone.launch();
        // The log size is recorded so that only entries made during this test are scanned below.
        int logged = server.log().size();
        assertNull(enterPhone(login, "12"));
        assertEquals(text(R.string.text_invalid_phone_dialog), alert());
        // Gives any late request time to reach the log before checking that no code was sent.
        Phone.idle(500);
        for (String line : server.log().subList(logged, server.log().size())) {
            assertFalse(line, line.startsWith("code for"));
        }
    }

    @Test
    public void wrongCodeKeepsTheVerifyScreenAndAResentCodeWorks() throws Exception {
        Activity login = Phone.launch();
        VerifyCodeFragment verify = enterPhone(login, "2015550105");
        String first = server.lastCode("+12015550105");
        // Chooses a code that is sure to be wrong. If the issued code is "999" it types "998",
        // otherwise it types "999".
        typeCode(verify, first.equals("999") ? "998" : "999");
        Phone.await(() -> text(R.string.text_incorrect_pin_dialog).equals(alert()));
        assertTrue(verify.isVisible());

        click(verify.getView().findViewById(R.id.resend_code_btn));
        Phone.await(() -> text(R.string.text_resent).equals(alert()));
        // Read after the resent alert, so it is the newest code for the number.
        String second = server.lastCode("+12015550105");
        assertNotNull(second);
        typeCode(verify, second);
        Phone.await(() -> fragment(login, ProfileSetupFragment.class) != null);
    }

    @Test
    public void aCodeOfOtherThanThreeDigitsIsRefusedWithoutAsking() throws Exception {
        Activity login = Phone.launch();
        VerifyCodeFragment verify = enterPhone(login, "2015550109");
        EditText code = (EditText) verify.getView().findViewById(R.id.edit_verification_code);
        code.setText("12");
        // Submits the two-digit code with the keyboard's done action. The alert appears at once,
        // with no wait for the server.
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(text(R.string.text_incorrect_pin_dialog), alert());
        Phone.idle(500);
        // The uid is still null, so no sign-in took place.
        assertNull(Model.sharedModel().user.uid);
    }

    @Test
    public void signInByEmailRefusesInvalidAndTakenAddresses() throws Exception {
        String sid = Accounts.newDevice().session.sid;
        Accounts.Result<com.welrovel.pop.model.api.CHRubyAPI.EnterEmailResponse> taken = new Accounts.Result<>();
        Model.sharedModel().rubyManager.enterEmail(sid, "taken@example.com", taken);
        Accounts.call(taken);
        Accounts.Result<com.welrovel.pop.model.api.CHRubyAPI.VerifyPhoneOrEmailResponse> owner = new Accounts.Result<>();
        Model.sharedModel().rubyManager.verifyPhoneOrEmail(sid, server.lastCode("taken@example.com"), owner);
        Accounts.call(owner);

        Activity login = Phone.launch();
        // no_phone_btn switches the login screen to email entry.
        click(login.findViewById(R.id.no_phone_btn));
        EmailLoginFragment email = fragment(login, EmailLoginFragment.class);
        EditText address = (EditText) email.getView().findViewById(R.id.edit_email);
        address.setText("not an address");
        click(email.getView().findViewById(R.id.next_btn));
        assertEquals(text(R.string.text_invalid_email_dialog), alert());

        address.setText("taken@example.com");
        click(email.getView().findViewById(R.id.next_btn));
        // The taken address is refused only after a server round trip, hence the await. The
        // malformed address is refused at once.
        Phone.await(() -> text(R.string.text_email_already_in_use_dialog).equals(alert()));

        address.setText("dora@example.com");
        click(email.getView().findViewById(R.id.next_btn));
        Phone.await(() -> fragment(login, VerifyCodeFragment.class) != null);
        VerifyCodeFragment verify = fragment(login, VerifyCodeFragment.class);
        // The verify screen's prompt changes to the email wording when the code went to an
        // address.
        assertEquals(text(R.string.text_login_verify_email),
                ((TextView) verify.getView().findViewById(R.id.text_confirm_code)).getText().toString());
        typeCode(verify, server.lastCode("dora@example.com"));
        Phone.await(() -> fragment(login, ProfileSetupFragment.class) != null);
        assertEquals("dora@example.com", Model.sharedModel().user.email);
    }

    /** A picture the device's gallery or camera holds. */
    static File picture(String name, int color) throws Exception {
        // The picture is a solid 600 by 400 image of one colour, saved as JPEG at quality 90 in
        // the app's files directory.
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The image the S3 stand-in holds under the user's avatar path. */
    static Bitmap storedAvatar(String uid) throws Exception {
        // The avatar URL is derived from the uid alone and is read straight from the store,
        // bypassing the app.
        String url = AWSHelper.getInstance().calculateURLToFriendAvatar(uid);
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void profilePhotoFromGalleryOrCameraIsScaledUploadedAndLoadedBack() throws Exception {
        ProfileSetupFragment setup = newUserAtProfileSetup("2015550106");
        Activity login = setup.getActivity();
        View avatar = setup.getView().findViewById(R.id.avatar_iv);
        ProgressWheel wheel = (ProgressWheel) setup.getView().findViewById(R.id.upload_spinner);
        String uid = Model.sharedModel().user.uid;
        String path = "/" + AWSHelper.BUCKET + "/" + AWSHelper.getInstance().createUserAvatarPath(uid);
        // The avatar is disabled until setup is ready, so the test waits before clicking it.
        Phone.await(avatar::isEnabled);

        click(avatar);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.choose_existing));
        ShadowActivity.IntentForResult gallery = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // The gallery result is returned as a file URI pointing at the generated picture.
        shadowOf(login).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture("gallery.jpg", Color.BLUE))));
        // The upload counts as finished only when the avatar is enabled again, the wheel is hidden
        // and the wheel has recorded some progress.
        Phone.await(() -> avatar.isEnabled() && wheel.getVisibility() == View.GONE && wheel.getProgress() > 0);
        assertNull("no upload error", alert());
        assertEquals(360, wheel.getProgress());
        Bitmap stored = storedAvatar(uid);
        // A 600 by 400 source comes back as a 256 by 256 image.
        assertEquals(256, stored.getWidth());
        assertEquals(256, stored.getHeight());
        // the forced refresh loads the new picture back from the store
        Phone.await(() -> server.log().contains("s3 get " + path + " 200"));

        wheel.setProgress(0);
        click(avatar);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.take_photo));
        ShadowActivity.IntentForResult camera = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test plays the camera: it copies a picture to the EXTRA_OUTPUT location the app
        // supplied, then returns RESULT_OK with null data.
        Files.copy(picture("camera.jpg", Color.BLUE).toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The put count is taken first, so the wait below needs exactly one new upload to the
        // avatar path.
        int puts = count("s3 put " + path);
        shadowOf(login).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Phone.await(() -> count("s3 put " + path) == puts + 1 && avatar.isEnabled());
        assertNull("no upload error", alert());
    }

    /**
     * Counts server log lines that start with the prefix. The result is 0 if there are none.
     */
    int count(String prefix) {
        int n = 0;
        for (String line : server.log()) {
            if (line.startsWith(prefix)) n++;
        }
        return n;
    }

    @Test
    public void termsAndPrivacyLinksOpenTheirPages() throws Exception {
        ProfileSetupFragment setup = newUserAtProfileSetup("2015550107");
        TextView tos = (TextView) setup.getView().findViewById(R.id.tos_tv);
        Spanned links = (Spanned) tos.getText();
        ClickableSpan[] spans = links.getSpans(0, links.length(), ClickableSpan.class);
        // Exactly two links are expected, and their span order is assumed to match the order of
        // the pages array.
        assertEquals(2, spans.length);
        String[] pages = {"http://vendor.example/tos.mobile.html", "http://vendor.example/privacy.mobile.html"};
        for (int i = 0; i < 2; i++) {
            spans[i].onClick(tos);
            Phone.idle(500);
            WebFragment web = fragment(setup.getActivity(), WebFragment.class);
            WebView view = (WebView) web.getView().findViewById(R.id.web_view);
            assertEquals(pages[i], shadowOf(view).getLastLoadedUrl());
            // left_btn leaves the web page before the next link is tried.
            click(web.getView().findViewById(R.id.left_btn));
            Phone.idle(500);
        }
    }

    @Test
    public void relaunchAfterSignInOpensTheMainScreenWithTheUsersNameAndPopId() throws Exception {
        ProfileSetupFragment setup = newUserAtProfileSetup("2015550108");
        ((EditText) setup.getView().findViewById(R.id.user_name_edit)).setText("Ella");
        click(setup.getView().findViewById(R.id.next_btn));
        Phone.settle(CHLoginActivity.class);
        // The pop id is captured before relaunch so it can be compared with the value restored
        // afterwards.
        String popId = Model.sharedModel().user.pop_id;

        // After relaunch, the app opens directly on the main screen from the stored sign-in.
        Activity main = Phone.relaunch();
        assertEquals(CHMainActivity.class, main.getClass());
        assertEquals("Ella", Model.sharedModel().user.name);
        assertEquals(popId, Model.sharedModel().user.pop_id);
        Phone.idle(1000);
        // The title and the pop id are joined by a single space.
        assertEquals(text(R.string.text_title_my_pop_id) + " " + popId,
                ((TextView) main.findViewById(R.id.pop_id_tv)).getText().toString());
    }
}
