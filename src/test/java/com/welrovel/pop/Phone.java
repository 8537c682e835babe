package com.welrovel.pop;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrovel.pop.ui.activity.ActivityStack;
import com.welrovel.pop.ui.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * The host's part: Robolectric plays the phone. Before each test's application is created the
 * phone restarts (the app's static state is what a new process has) and the stand-in server runs;
 * launch() does what the launcher does and starts the activities the app asks for.
 */
public class Phone implements TestEnvironmentLifecyclePlugin {
    private static StandInServer server;
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    private static boolean startedBefore;

    /** Starts the stand-in server once and points the app at it (the pop.server setting). */
    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                server = new StandInServer();
                System.setProperty("pop.server", server.start(0));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    @Override
    public void onSetupApplicationState() {
        server();
        // a phone's shared storage holds Android/data, where the app keeps its cache
        new File(Environment.getExternalStorageDirectory(), "Android/data").mkdirs();
        // its front and back cameras, and an H.264 encoder that takes NV12 frames
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(1, back);
        MediaFormat avc = new MediaFormat();
        avc.setString(MediaFormat.KEY_MIME, "video/avc");
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("phone.avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(avc).setIsEncoder(true)
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar}).build())
                .build());
        try {
            set("com.welrovel.pop.model.Model", "theModel", null);
            ((List<?>) get("com.welrovel.pop.ui.activity.ActivityStack", "activities", null)).clear();
            set("com.welrovel.pop.model.BaseCallback", "currentSystemError", 0);
            set("com.welrovel.pop.ui.dialog.ContactsUploadDialog", "uploading", false);
            set("com.welrovel.pop.ui.dialog.ContactsUploadDialog", "retryCount", 0);
            set("com.welrovel.pop.service.GcmIntentService", "initialized", false);
            set("com.welrovel.pop.ui.helper.PushNotificationHelper", "pendingExtras", null);
            set("com.welrovel.pop.AppNavigator", "fragmentManager", null);
            set("com.welrovel.pop.AppNavigator", "uiHandler", null);
            set("com.welrovel.arlib.ARLib", "instance", null);
            set("com.welrovel.arlib.ARCamera", "instance", null);
            set("com.welrovel.arlib.ARPlayer", "instance", null);
            if (startedBefore) {
                // the call manager outlives the application only inside this host
                Object calls = get("com.welrovel.pop.model.call.CallManager", "g_callManager", null);
                for (String field : new String[]{"currentCall", "pendingCall", "arcamera", "arplayer", "localView", "remoteView"}) {
                    set("com.welrovel.pop.model.call.CallManager", field, calls, null);
                }
            }
            startedBefore = true;
            controllers.clear();
            surfaces.clear();
            CallController.resetCallState();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(String className, String name) throws Exception {
        Field f = Class.forName(className).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Object get(String className, String name, Object target) throws Exception {
        return field(className, name).get(target);
    }

    private static void set(String className, String name, Object value) throws Exception {
        field(className, name).set(null, value);
    }

    private static void set(String className, String name, Object target, Object value) throws Exception {
        field(className, name).set(target, value);
    }

    /** Runs the main looper until the condition holds, for at most 15 s. */
    public static void await(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            idle(100);
        }
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        frame();
    }

    private static Bitmap screen;

    /** The screen draws a frame of the activity in front, which lets its scrolling move on. */
    private static void frame() {
        Activity top = ActivityStack.peek();
        View root = top == null ? null : top.getWindow().getDecorView();
        if (root == null || root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        if (screen == null || screen.getWidth() != root.getWidth() || screen.getHeight() != root.getHeight()) {
            screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        }
        giveSurfaces(root);
        root.draw(new Canvas(screen));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static final Map<TextureView, SurfaceTexture> surfaces = new WeakHashMap<>();

    /** The display gives each TextureView on screen its surface, as hardware composition does. */
    private static void giveSurfaces(View view) {
        if (view instanceof TextureView && view.isAttachedToWindow() && view.getWidth() > 0
                && !surfaces.containsKey(view) && ((TextureView) view).getSurfaceTextureListener() != null) {
            SurfaceTexture surface = new SurfaceTexture(0);
            surfaces.put((TextureView) view, surface);
            ((TextureView) view).getSurfaceTextureListener().onSurfaceTextureAvailable(surface, view.getWidth(), view.getHeight());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                giveSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The system starts the services the app asked for. */
    public static void startServices() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(next.getComponent().getClassName());
                Robolectric.buildService(cls, next).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The camera the app has open, to which the test hands preview frames. */
    public static Camera camera() throws Exception {
        Object arcamera = get("com.welrovel.pop.model.call.CallManager", "arcamera", get("com.welrovel.pop.model.call.CallManager", "g_callManager", null));
        return (Camera) get("com.welrovel.arlib.ARCamera", "camera", arcamera);
    }

    /** The process ends and the launcher starts the app again: its stored state is all it keeps. */
    public static Activity relaunch() throws Exception {
        new Phone().onSetupApplicationState();
        RuntimeEnvironment.getApplication().onCreate();
        return launch();
    }

    /** Taps the launcher icon and follows the app until the screen it routes to is up. */
    public static Activity launch() throws Exception {
        open();
        return settle(SplashActivity.class);
    }

    /** Taps the launcher icon; the splash is up. */
    public static Activity open() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        return track(Robolectric.buildActivity(SplashActivity.class, intent).setup());
    }

    /** Starts the activities the app asks for until one other than `leaving` is in front. */
    public static Activity settle(Class<? extends Activity> leaving) throws Exception {
        await(() -> {
            startNext();
            Activity a = ActivityStack.peek();
            return a != null && a.getClass() != leaving && !a.isFinishing();
        });
        idle(500);
        startNext();
        return ActivityStack.peek();
    }

    private static Activity track(ActivityController<? extends Activity> controller) {
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** The user leaves the activity (home button) and comes back to it. */
    public static void pauseAndResume(Activity activity) {
        leave(activity);
        comeBack(activity);
    }

    public static void leave(Activity activity) {
        controllers.get(activity).pause().stop();
        idle(300);
    }

    public static void comeBack(Activity activity) {
        controllers.get(activity).restart().start().resume();
        idle(1000);
    }

    /** A configuration change: the system destroys the activity and creates it again from its saved state. */
    public static Activity recreate(Activity activity) {
        ActivityController<? extends Activity> controller = controllers.remove(activity);
        controller.recreate();
        idle(300);
        return track(controller);
    }

    /** The system opens an activity for the intent (a notification's, say). */
    public static Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return track(Robolectric.buildActivity(cls, intent).setup());
    }

    /** Starts every activity the app has asked for since the last call. */
    public static void startNext() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                // the task's activities go before the new one starts
                for (Activity old : new ArrayList<>(controllers.keySet())) {
                    if (!old.isDestroyed()) {
                        old.finish();
                        controllers.get(old).pause().stop().destroy();
                    }
                }
            }
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                track(Robolectric.buildActivity(cls, next).setup());
            } catch (ClassNotFoundException e) {
                // an activity of another app (a chooser, a camera): the test answers it itself
            }
        }
    }

    /** Taps the view and lets the app react. */
    public static void click(View view) {
        assertTrue("tapped view is enabled", view.isEnabled());
        view.performClick();
        idle(300);
    }

    /** The message of the alert on top, or null. */
    public static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** The fragment of that class in the activity, added by AppNavigator under its class name. */
    public static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        return type.cast(((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(type.getName()));
    }

    /** Saves what the activity's window shows as target/screens/<name>.png (needs native graphics). */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screens/" + name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    /** The texts a user sees on the activity's screen, top to bottom. */
    public static String visibleTexts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
