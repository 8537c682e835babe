package com.welrovel.pop;

import static com.welrovel.pop.Phone.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welrovel.pop.Accounts.Other;
import com.welrovel.pop.model.Friend;
import com.welrovel.pop.model.Model;
import com.welrovel.pop.model.api.CHRubyAPI;
import com.welrovel.pop.model.api.RubyAPIManager;
import com.welrovel.pop.model.call.CallManager;
import com.welrovel.pop.model.web.amazon.helper.AWSHelper;
import com.welrovel.pop.ui.activity.CHMainActivity;
import com.welrovel.pop.ui.dialog.AutoDismissDialog;
import com.welrovel.pop.ui.dialog.CallDialog;
import com.welrovel.pop.ui.fragment.CallFragment;
import com.welrovel.pop.ui.fragment.SelectFriendFragment;
import com.welrovel.pop.ui.widget.pulltorefresh.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CallsTest {
    /**
     * The log and broker client list are read from this one server across all tests.
     */
    final StandInServer server = Phone.server();

    /**
     * The app's broker id is uid and sid run together; the sid changes on each session, so read it
     * after launch.
     */
    static String appPid() {
        return Model.sharedModel().user.uid + Model.sharedModel().session.sid;
    }

    static View view(CHMainActivity main, int id) {
        return main.getMainFragment().getView().findViewById(id);
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE views are both "not shown".
     */
    static boolean shown(CHMainActivity main, int id) {
        return view(main, id).getVisibility() == View.VISIBLE;
    }

    /** The camera's next preview frame: a grey NV21 picture of the preview size. */
    static void frame() throws Exception {
        Camera camera = Phone.camera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 uses 1.5 bytes per pixel: for 640x480 that is 460800 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // 128 in every byte gives mid-grey luma with neutral chroma, so the frame has no colour of
        // its own.
        java.util.Arrays.fill(nv21, (byte) 128);
        shadowOf(camera).invokePreviewCallback(nv21);
        // Lets the app's main looper handle the frame before the caller looks for the photo.
        Phone.idle(300);
    }

    static Bitmap stored(String path) throws Exception {
        // Fetches through the same signed URL form the uploads use; decodeStream gives null if the
        // body is not a picture.
        try (InputStream in = new URL(AWSHelper.getInstance().generateURL(path)).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** Signed in with Bob as a friend, whose phone is listening; the main screen is up. */
    static CHMainActivity withFriend(Other me, Other bob) throws Exception {
        // Bob asks and this user accepts, so both sides hold the friendship before the app loads
        // its lists.
        Accounts.befriend(bob, me);
        CHMainActivity main = (CHMainActivity) Phone.launch();
        // Waits for both the friend list and the broker connection, since a buzz needs the friend
        // known and the app reachable.
        Phone.await(() -> Model.sharedModel().mutualHash.containsKey(bob.user.uid)
                && Phone.server().brokerClients().contains(appPid()));
        return main;
    }

    /** Picks the friend in the friend picker, then Call, and the camera takes the photo. */
    static void photoFor(CHMainActivity main, String name) throws Exception {
        // A lone ACTION_DOWN on the select button is enough to open the picker; no UP follows.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        view(main, R.id.select_button).dispatchTouchEvent(down);
        Phone.idle(1000);
        SelectFriendFragment picker = Phone.fragment(main, SelectFriendFragment.class);
        ListView list = ((PullToRefreshListView) picker.getView().findViewById(R.id.friend_view)).getRefreshableView();
        // Only rows laid out on screen are searched; the header row has no name label and is
        // skipped by the null check.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = (TextView) list.getChildAt(i).findViewById(R.id.display_name_tv);
            if (label != null && name.equals(label.getText().toString())) {
                // getPositionForView counts the header, so the click reaches the adapter position
                // of that row.
                list.performItemClick(list.getChildAt(i), list.getPositionForView(list.getChildAt(i)), 0);
            }
        }
        Phone.idle(1000);
        assertTrue(shown(main, R.id.big_call_btn));
        assertEquals(name, ((TextView) view(main, R.id.incoming_name_tv)).getText().toString());
        click(view(main, R.id.big_call_btn));
        // The photo is taken from the next preview frame, so one must be fed after pressing Call.
        frame();
        Phone.await(() -> shown(main, R.id.photo_call_btn) && ((ImageView) view(main, R.id.incoming_photo_iv)).getDrawable() != null);
    }

    @Test
    public void captionedPhotoBuzzConnectsAndHangsUp() throws Exception {
        Other me = Accounts.appUser("+12015550301", "Amy");
        Other bob = Accounts.other("+12015550302", "Bob");
        Peer phone = new Peer(bob);
        CHMainActivity main = withFriend(me, bob);
        photoFor(main, "Bob");

        // a caption is typed and dragged
        click(view(main, R.id.incoming_photo_iv));
        EditText caption = (EditText) view(main, R.id.call_caption);
        caption.setText("Hi Bob");
        caption.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Phone.idle(500);
        long t = android.os.SystemClock.uptimeMillis();
        // Drags the caption up from y 300 to 220 in two moves sharing one down time, as a real
        // finger would.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 260}, {MotionEvent.ACTION_MOVE, 220}}) {
            MotionEvent e = MotionEvent.obtain(t, t + 10, step[0], 100, step[1], 0);
            caption.dispatchTouchEvent(e);
        }
        CallFragment call = main.getMainFragment();
        // The drag to y 200 decides where the caption ends up, checked next as a translation of
        // 200.
        call.onDrag(view(main, R.id.incoming_photo_iv), dragTo(200));
        assertEquals(200f, caption.getTranslationY(), 0.1);

        click(view(main, R.id.photo_call_btn));
        // The buzz message carries the buzz time in its "sdp" field; that time also names the
        // photo's storage path.
        JSONObject buzz = phone.expect("buzz");
        String amyPid = buzz.getString("from");
        assertEquals(appPid(), amyPid);
        long time = Long.parseLong(buzz.getString("sdp"));
        assertTrue(shown(main, R.id.calling_label_tv));
        Bitmap photo = stored(AWSHelper.getInstance().createCallPhotoPath(me.user.uid, bob.user.uid, time));
        int banded = 0;
        // Scans column x=2 from top to bottom; the grey frame keeps red near 128, so rows below
        // 100 come from the darker caption band.
        for (int y = 0; y < photo.getHeight(); y++) {
            if (Color.red(photo.getPixel(2, y)) < 100) banded++;
        }
        assertTrue("the caption's band is drawn on the photo", banded > 5);

        // Peer answers, the app replies with begin and reports make_call; only after the peer's
        // own begin does the video view appear.
        phone.send("answer", amyPid, null);
        phone.expect("begin");
        Phone.await(() -> logged("make_call " + me.user.uid));
        phone.send("begin", amyPid, null);
        Phone.await(() -> shown(main, R.id.video_hangup_btn));
        assertTrue(CallManager.sharedManager().getRemoteView().getKeepScreenOn());

        click(view(main, R.id.video_hangup_btn));
        phone.expect("end");
        Phone.await(() -> logged("end_call " + me.user.uid));
        // The end_call report carries the call's media statistics under "arlib_stats".
        assertTrue(lastLog("end_call " + me.user.uid).contains("arlib_stats"));
        // Idle again means the bottom bar is back and CallManager has no current call.
        Phone.await(() -> shown(main, R.id.bottom_bar) && CallManager.sharedManager().getCurrentCall() == null);
        phone.close();
    }

    static DragEvent dragTo(float y) throws Exception {
        // DragEvent.obtain is hidden, so it is reached by reflection; the twelve parameter types
        // must match the platform's signature or getDeclaredMethod throws.
        java.lang.reflect.Method obtain = DragEvent.class.getDeclaredMethod("obtain", int.class, float.class, float.class,
                float.class, float.class, int.class, Object.class, android.content.ClipDescription.class,
                android.content.ClipData.class, android.view.SurfaceControl.class, com.android.internal.view.IDragAndDropPermissions.class, boolean.class);
        // Only the action and y matter here; the other fields are zero, null or false.
        return (DragEvent) obtain.invoke(null, DragEvent.ACTION_DRAG_LOCATION, 0f, y, 0f, 0f, 0, null, null, null, null, null, false);
    }

    boolean logged(String prefix) {
        return lastLog(prefix) != null;
    }

    /**
     * Keeps the last match, so a later report of the same event wins; null when none matched.
     */
    String lastLog(String prefix) {
        String found = null;
        for (String line : server.log()) {
            if (line.startsWith(prefix)) found = line;
        }
        return found;
    }

    /** Buzzes the friend with a photo and the friend's phone answers and begins: connected. */
    static String connect(CHMainActivity main, Peer phone, String name) throws Exception {
        photoFor(main, name);
        click(view(main, R.id.photo_call_btn));
        String amyPid = phone.expect("buzz").getString("from");
        phone.send("answer", amyPid, null);
        phone.expect("begin");
        phone.send("begin", amyPid, null);
        Phone.await(() -> shown(main, R.id.video_hangup_btn));
        return amyPid;
    }

    @Test
    public void unansweredBuzzIsMissedAfterFifteenSeconds() throws Exception {
        Other me = Accounts.appUser("+12015550311", "Amy");
        Other bob = Accounts.other("+12015550312", "Bob");
        Peer phone = new Peer(bob);
        CHMainActivity main = withFriend(me, bob);
        photoFor(main, "Bob");
        click(view(main, R.id.photo_call_btn));
        long time = Long.parseLong(phone.expect("buzz").getString("sdp"));
        // Advances the looper clock by 15 s without real waiting, which fires the app's no-answer
        // timeout.
        Phone.idle(15000);
        Phone.await(() -> ShadowDialog.getLatestDialog() instanceof AutoDismissDialog);
        assertEquals("Bob\n\n" + main.getString(R.string.text_not_available_dialog),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_tv)).getText().toString());
        Phone.await(() -> logged("have_missed_buzz " + me.user.uid));
        Accounts.Result<CHRubyAPI.GetFriendListResponse> missed = new Accounts.Result<>();
        RubyAPIManager.sharedManager().getMissedList(bob.sid, missed);
        // Bob's missed list shows the buzz with the same time the buzz carried.
        Friend entry = Accounts.ok(missed).friend_list[0];
        assertEquals(me.user.uid, entry.uid);
        assertEquals(time, entry.time);
        assertTrue(shown(main, R.id.bottom_bar));
        phone.close();
    }

    @Test
    public void thePeerDroppingEndsTheCallWithItsDuration() throws Exception {
        Other me = Accounts.appUser("+12015550321", "Amy");
        Other bob = Accounts.other("+12015550322", "Bob");
        Peer phone = new Peer(bob);
        CHMainActivity main = withFriend(me, bob);
        String amyPid = connect(main, phone, "Bob");
        // Real time, since the call duration is read from the wall clock: 2.1 s gives 00:00:02, or
        // 00:00:03 if the dialog rounds up or lags.
        Thread.sleep(2100);
        phone.send("end", amyPid, null);
        Phone.await(() -> ShadowDialog.getLatestDialog() instanceof CallDialog);
        View ended = ShadowDialog.getLatestDialog().findViewById(R.id.call_ended_layout);
        assertEquals(View.VISIBLE, ended.getVisibility());
        String duration = ((TextView) ended.findViewById(R.id.time_tv)).getText().toString();
        assertTrue(duration, duration.matches("00:00:0[23]"));
        Phone.await(() -> logged("call_disconnected " + me.user.uid));
        // A drop by the peer is reported as reason 14.
        assertTrue(lastLog("call_disconnected " + me.user.uid).contains("\"reason\":14"));
        assertTrue(shown(main, R.id.bottom_bar));
        phone.close();
    }

    @Test
    public void aSnapSendsThePhotoOnlyAndReturnsToIdle() throws Exception {
        Other me = Accounts.appUser("+12015550331", "Amy");
        Other bob = Accounts.other("+12015550332", "Bob");
        CHMainActivity main = withFriend(me, bob);
        photoFor(main, "Bob");
        // Send instead of Call: the photo is uploaded as a snap and no call is placed.
        click(view(main, R.id.photo_send_btn));
        Phone.await(() -> logged("send_snap " + me.user.uid) && shown(main, R.id.bottom_bar));
        String snap = lastLog("send_snap " + me.user.uid);
        // Pulls the number after "time": out of the logged JSON to rebuild the photo's path.
        long time = Long.parseLong(snap.replaceAll(".*\"time\":(\\d+).*", "$1"));
        assertNotNull(stored(AWSHelper.getInstance().createCallPhotoPath(me.user.uid, bob.user.uid, time)));
        assertEquals(null, CallManager.sharedManager().getCurrentCall());
    }

    /** The friend's phone buzzes the app with a photo taken now. */
    static long buzzFrom(Peer phone, Other me) throws Exception {
        // The photo is uploaded before the buzz so the app finds it when it reacts.
        long time = Model.sharedModel().time();
        Accounts.uploadCallPhoto(phone.who, me, time);
        // The time goes in the sdp field, the same place the app's own buzz carries it.
        phone.send("buzz", appPid(), String.valueOf(time));
        return time;
    }

    @Test
    public void incomingBuzzWhileIdleIsAnsweredThenAcceptedOrDeclined() throws Exception {
        Other me = Accounts.appUser("+12015550341", "Amy");
        Other bob = Accounts.other("+12015550342", "Bob");
        Peer phone = new Peer(bob);
        CHMainActivity main = withFriend(me, bob);

        buzzFrom(phone, me);
        // The app answers an incoming buzz on its own before anyone taps a button.
        phone.expect("answer");
        Phone.await(() -> shown(main, R.id.call_btn) && ((ImageView) view(main, R.id.incoming_photo_iv)).getDrawable() != null);
        assertEquals("Bob", ((TextView) view(main, R.id.incoming_name_tv)).getText().toString());
        Phone.await(() -> logged("answer_buzz " + me.user.uid));
        click(view(main, R.id.call_btn));
        phone.expect("begin");
        Phone.await(() -> logged("accept_call " + me.user.uid));
        phone.send("begin", appPid(), null);
        Phone.await(() -> shown(main, R.id.video_hangup_btn));
        click(view(main, R.id.video_hangup_btn));
        phone.expect("end");

        // declined: reported as a missed call
        buzzFrom(phone, me);
        phone.expect("answer");
        Phone.await(() -> shown(main, R.id.call_btn));
        click(view(main, R.id.call_hangup_btn));
        Phone.await(() -> logged("have_missed_call " + me.user.uid));
        // Hanging up on a buzz is reported as a missed call with reason 7 and shows in the
        // missed-call badge.
        assertTrue(lastLog("have_missed_call " + me.user.uid).contains("\"reason\":7"));
        TextView badge = (TextView) view(main, R.id.missed_call_count_tv);
        Phone.await(() -> badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString()));
        phone.close();
    }

    @Test
    public void aBuzzDuringACallIsAnsweredFromTheBannerAndTakesOver() throws Exception {
        Other me = Accounts.appUser("+12015550351", "Amy");
        Other bob = Accounts.other("+12015550352", "Bob");
        Other cat = Accounts.other("+12015550353", "Cat");
        Accounts.befriend(cat, me);
        Peer bobPhone = new Peer(bob);
        Peer catPhone = new Peer(cat);
        CHMainActivity main = withFriend(me, bob);
        connect(main, bobPhone, "Bob");

        buzzFrom(catPhone, me);
        // During a call a second buzz shows a banner instead of replacing the screen.
        Phone.await(() -> shown(main, R.id.layout_incoming_call));
        assertEquals(main.getString(R.string.text_incoming_try_call_dialog, "Cat"),
                ((TextView) view(main, R.id.incoming_call_tip)).getText().toString());
        click(view(main, R.id.layout_incoming_call));
        catPhone.expect("answer");
        Phone.await(() -> ShadowDialog.getLatestDialog() instanceof CallDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.incoming_layout).getVisibility() == View.VISIBLE);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.call_btn));
        bobPhone.expect("end");
        Phone.await(() -> logged("end_call " + me.user.uid));
        // Bob's call ends with reason 11 when another caller is taken instead.
        assertTrue(lastLog("end_call " + me.user.uid).contains("\"reason\":11"));
        catPhone.expect("begin");
        catPhone.send("begin", appPid(), null);
        // The new call counts only once the current call is connected to Cat, not just once video
        // shows.
        Phone.await(() -> shown(main, R.id.video_hangup_btn) && CallManager.sharedManager().getCurrentCall().isConnectedTo(cat.user.uid));
        bobPhone.close();
        catPhone.close();
    }

    @Test
    public void cameraSwitchesAndPausingSuspendsCallsAndVideo() throws Exception {
        Other me = Accounts.appUser("+12015550361", "Amy");
        Other bob = Accounts.other("+12015550362", "Bob");
        CHMainActivity main = withFriend(me, bob);
        // The front camera opens first as id 0; switching opens id 1.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        click(view(main, R.id.switch_camera_btn));
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        // The pid is read while the session is live and then compared on leaving and returning, so
        // the same session must reconnect.
        String pid = appPid();
        Camera camera = Phone.camera();
        Phone.leave(main);
        Phone.await(() -> !server.brokerClients().contains(pid));
        // Leaving the screen has to release the camera, so Phone.camera is read before leaving.
        assertTrue(shadowOf(camera).isReleased());
        Phone.comeBack(main);
        Phone.await(() -> server.brokerClients().contains(pid));
        assertTrue(shadowOf(Phone.camera()).isPreviewing());
    }

    /** A phone without an H.264 encoder still previews; waiting for one fails on the time limit. */
    @Test(timeout = 60000)
    public void aPhoneWithoutAnEncoderStillPreviews() throws Exception {
        Accounts.appUser("+12015550363", "Amy");
        // Resets the application state, empties the codec list and reruns Application.onCreate, so
        // the app starts without any video encoder.
        new Phone().onSetupApplicationState();
        ShadowMediaCodecList.reset();
        RuntimeEnvironment.getApplication().onCreate();
        CHMainActivity main = (CHMainActivity) Phone.launch();
        Phone.await(() -> Phone.camera() != null && shadowOf(Phone.camera()).isPreviewing());
        assertTrue(shown(main, R.id.switch_camera_btn));
    }

    @Test
    public void pushRegistrationReachesTheServerOnceThereIsASession() throws Exception {
        Other me = Accounts.appUser("+12015550371", "Amy");
        // Runs the queued services, where push registration happens.
        Phone.startServices();
        Phone.await(() -> PreferenceManager.getDefaultSharedPreferences(main()).getString("PushId", null) != null);
        String regId = PreferenceManager.getDefaultSharedPreferences(main()).getString("PushId", null);
        assertEquals("gcm", PreferenceManager.getDefaultSharedPreferences(main()).getString("PushType", null));
        Phone.launch();
        // The server logs the push id only after the launch creates a session.
        Phone.await(() -> logged("reg id of " + me.user.uid + ": " + regId));
    }

    static Context main() {
        return RuntimeEnvironment.getApplication();
    }

    /** A GCM message as the GCM service delivers it; the notification it raises is opened. */
    static void push(CHMainActivity main, Bundle message, String text) throws Exception {
        deliver(message);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) main().getSystemService(Context.NOTIFICATION_SERVICE));
        // Exactly one notification, so a second push or a leftover one fails here.
        Phone.await(() -> notifications.getAllNotifications().size() == 1);
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals(text, String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        Phone.leave(main);
        // Opens the notification's saved intent with the app in the background, then brings the
        // activity back as the tap would.
        Phone.open(shadowOf(shown.contentIntent).getSavedIntent());
        Phone.comeBack(main);
    }

    /** The GCM service hands the message to the app's receiver, which starts the app's service. */
    static void deliver(Bundle message) {
        // The action the GCM service broadcasts with, which the app's receiver listens for.
        Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE");
        gcm.putExtras(message);
        main().sendBroadcast(gcm);
        Phone.idle(300);
        // The receiver only starts the service; this runs it.
        Phone.startServices();
    }

    static Bundle message(String type, Other from, String params) {
        Bundle m = new Bundle();
        m.putString("type", type);
        m.putString("message", params);
        // params wraps the one value in a JSON array string: "Bob" becomes ["Bob"].
        m.putString("params", "[\"" + params + "\"]");
        m.putString("peer_uid", from.user.uid);
        m.putString("peer_sid", from.sid);
        m.putString("mqtt_host", Phone.server().brokerHost());
        m.putString("stun_host", Phone.server().brokerHost());
        m.putString("turn_host", Phone.server().brokerHost());
        m.putString("tag", "tag-" + type);
        return m;
    }

    @Test
    public void pushedBuzzOpensTheAppOnTheIncomingCall() throws Exception {
        Other me = Accounts.appUser("+12015550381", "Amy");
        Other bob = Accounts.other("+12015550382", "Bob");
        Peer phone = new Peer(bob);
        CHMainActivity main = withFriend(me, bob);
        long time = Model.sharedModel().time();
        Accounts.uploadCallPhoto(bob, me, time);
        // Type "1" is a buzz push whose message names the caller.
        Bundle buzz = message("1", bob, "Bob");
        buzz.putString("time", String.valueOf(time));
        buzz.putString("sound", "buzz.wav");
        // Moves to the requests page so the push is seen to switch the pager to page 1.
        FriendsTest.tab(main, R.id.request_btn);
        assertEquals(0, main.pager.getCurrentItem());
        push(main, buzz, "Bob buzzed you");
        phone.expect("answer");
        Phone.await(() -> shown(main, R.id.call_btn) && logged("answer_push_notification_buzz " + me.user.uid));
        assertEquals(1, main.pager.getCurrentItem());
        // The answer report carries the push's tag, here "tag-1".
        assertTrue(lastLog("answer_push_notification_buzz " + me.user.uid).contains("tag-1"));
        phone.close();
    }

    @Test
    public void pushedRequestOpensTheRequestsAndIsAnswered() throws Exception {
        Other me = Accounts.appUser("+12015550391", "Amy");
        Other dan = Accounts.other("+12015550392", "Dan");
        Accounts.Result<CHRubyAPI.BaseResponse> ask = new Accounts.Result<>();
        RubyAPIManager.sharedManager().addUser(dan.sid, me.user.pop_id, ask);
        Accounts.ok(ask);
        CHMainActivity main = (CHMainActivity) Phone.launch();
        // Type "7" is a friend request push naming the new requester.
        Bundle request = message("7", dan, "Dan");
        request.putString("new_request_uid", dan.user.uid);
        // with the app in front the push is ignored, and the receiver's wake lock is still let go
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.topActivity = main.getComponentName();
        ShadowActivityManager tasks = shadowOf((ActivityManager) main().getSystemService(Context.ACTIVITY_SERVICE));
        // A running-task list with the app's activity on top makes the app look in front.
        tasks.setTasks(Collections.singletonList(front));
        deliver(request);
        // the service runs on its own thread; the main clock stands still, so the lock can't time out
        for (int i = 0; i < 100 && ShadowPowerManager.getLatestWakeLock().isHeld(); i++) {
            Thread.sleep(50);
        }
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // An empty task list puts the app in the background, so the same push now raises a
        // notification.
        tasks.setTasks(Collections.emptyList());
        push(main, request, "Dan wants to be your friend");
        Phone.await(() -> logged("answer_push_notification_new_request " + me.user.uid));
        // A request push opens page 0, the page that holds the requests.
        assertEquals(0, main.pager.getCurrentItem());
        assertEquals(View.VISIBLE, main.findViewById(R.id.request_view).getVisibility());
        ListView requests = (ListView) main.findViewById(R.id.request_list);
        Phone.await(() -> requests.getAdapter().getCount() == 2);
    }
}
