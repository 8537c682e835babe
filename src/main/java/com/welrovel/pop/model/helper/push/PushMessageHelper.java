/*
 * Turns incoming push bundles into Android notifications. notify reads the numeric "type" field
 * and hands the bundle to a handler. Each handler formats the text, looks up an optional bundled
 * sound and wraps the whole bundle in an intent for SplashActivity. It then calls
 * sendAndroidNotification with a fresh id from the static counter. Buzz and snap pushes also post
 * a CallPhotoTask to the main handler, so the sender's call photo loads alongside the
 * notification.
 */
package com.welrovel.pop.model.helper.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.welrovel.pop.R;
import com.welrovel.pop.model.Model;
import com.welrovel.pop.ui.activity.SplashActivity;

import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PushMessageHelper {

    /**
     * Values of the bundle's "type" field that notify dispatches on; any other number produces no
     * notification.
     */
    public static final int CHBuzz_Notification = 1;
    public static final int CHInvalid_Notification = -2;
    public static final int CHFree_Notification = 0;
    public static final int CHNewMutual_Notification = 6;
    public static final int CHNewRequest_Notification = 7;
    public static final int CHSnap_Notification = 9;

    /**
     * Maps the bundle's "sound" file name to a raw resource id; names not listed here fall back to
     * the default sound.
     */
    private static Hashtable<String, Integer> soundNameToId = new Hashtable();
    static {
        soundNameToId.put("buzz.wav", R.raw.buzz);
    }

    /**
     * Prefix for android.resource URIs; retrieveSoundURI appends the resource id to it.
     */
    static String BASE_URI_STRING = "android.resource://com.welrovel.pop/";

    /**
     * Goes up by one for each notification and starts again at 0 only when the process restarts;
     * serves as both the notification id and the PendingIntent request code.
     */
    private static int currentNotificationId = 0;

    private static int getNotificationId() {
        return currentNotificationId++;
    }

    // region Message receiving flow
    public static void notify(Context context, final Bundle bundle) {
        // A null bundle, or a missing or empty "type", is dropped without notifying.
        if (bundle != null) {
            Log.d(LOG_TAG, String.format("pushNotification %s", bundle.toString()));

            String messType = bundle.getString("type", "");
            if (TextUtils.isEmpty(messType)) {
                return;
            }
            try {
                // A non-numeric type throws NumberFormatException, which the catch below handles,
                // so the push is dropped.
                int type = Integer.parseInt(messType);
                if (type == CHInvalid_Notification)
                    return;

                if (type == CHFree_Notification) {
                    sendSimpleNotification(context, bundle);
                    return;
                }

                if (type == CHBuzz_Notification) {
                    handleBuzzSnap(context, bundle, R.string.t_buzz);
                    return;
                }

                if (type == CHSnap_Notification) {
                    handleBuzzSnap(context, bundle, R.string.t_snap);
                    return;
                }

                if(type == CHNewMutual_Notification)
                {
                    handleNewMutualNotification(context,bundle);
                    return;
                }

                if(type == CHNewRequest_Notification)
                {
                    handleNewRequestNotification(context,bundle);
                    return;
                }
                // handle any other push notifications here

            } catch (Exception e) {
                // Also catches failures inside the handlers, such as a null "params" reaching
                // formatMessage, so a bad push only prints a stack trace.
                e.printStackTrace();
            }
        }
    }

    private static void sendSimpleNotification(final Context context, final Bundle bundle) {
        // "message" is shown as it is, with no sound lookup, so the default sound plays.
        String mess = bundle.getString("message");

        int id = getNotificationId();
        Intent intent = buildNotificationIntent(context, bundle);
        sendAndroidNotification(context, intent, mess, id, null);
    }

    private static void handleBuzzSnap(final Context context, final Bundle bundle, final int messStringId) {
        // Load the call photo on the main thread
        Model.sharedModel().mainHandler.post(new CallPhotoTask(bundle));

        // Posting the photo task first does not make the notification wait for it; the load runs
        // later on the main thread.
        String mess = formatMessage(context, bundle.getString("params"), messStringId);
        int id = getNotificationId();
        Uri soundUri = retrieveSoundURI(bundle);
        Intent intent = buildNotificationIntent(context, bundle);
        sendAndroidNotification(context, intent, mess, id, soundUri);
    }

    private static void handleNewMutualNotification(final Context context, final Bundle bundle) {
        String mess = formatMessage(context, bundle.getString("params"), R.string.t_new_mutual);
        int id = getNotificationId();
        Uri soundUri = retrieveSoundURI(bundle);
        Intent intent = buildNotificationIntent(context, bundle);
        sendAndroidNotification(context, intent, mess, id, soundUri);
    }


    private static void handleNewRequestNotification(final Context context, final Bundle bundle) {
        String mess = formatMessage(context, bundle.getString("params"), R.string.t_new_request);
        int id = getNotificationId();
        Uri soundUri = retrieveSoundURI(bundle);
        Intent intent = buildNotificationIntent(context, bundle);
        sendAndroidNotification(context, intent, mess, id, soundUri);
    }

    /**
     * Fills the %s placeholders of the string resource in order with the quoted values found in
     * str. For params ["Ann","3"] and a format "%s buzzed %s", the matches are "Ann" then "3",
     * giving "Ann buzzed 3". Any %s left over stays literal, and extra values change nothing. A
     * null str makes matcher throw NullPointerException.
     */
    private static String formatMessage(final Context context, final String str, final int messStringId) {
        String format = context.getString(messStringId);
        Pattern pattern = Pattern.compile("\"([\\p{all},]+?)\"");
        Matcher matcher = pattern.matcher(str);
        while (matcher.find()) {
            // quoteReplacement stops $ and \ inside a value from being read as group references by
            // replaceFirst.
            format = format.replaceFirst("%s", Matcher.quoteReplacement(matcher.group().replace("\"", "")));
        }
        return format;
    }

    /**
     * Returns null when "sound" is missing or not in the map, which makes sendAndroidNotification
     * use the default sound.
     */
    private static Uri retrieveSoundURI(final Bundle bundle) {
        String key = bundle.getString("sound");
        if (key != null) {
            Integer id = soundNameToId.get(key);
            if (id != null) {
                return Uri.parse(BASE_URI_STRING + id);
            }
        }
        return null;
    }

    /**
     * Copies every push field into the intent extras for SplashActivity.
     */
    private static Intent buildNotificationIntent(final Context context, final Bundle bundle) {
        Intent intent = new Intent(context, SplashActivity.class);
        // CLEAR_TOP removes any activities above an existing SplashActivity in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        return intent;
    }
    // endregion

    //region Logging
    private static final String LOG_TAG = PushMessageHelper.class.getCanonicalName();
    //endregion

    public static void sendAndroidNotification(Context context, Intent notificationIntent,
                                               String message, final int id, Uri sound) {
        Log.d(LOG_TAG, String.format("androidNotification %s", message));

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Using the notification id as the request code keeps each PendingIntent separate, so
        // tapping an older notification delivers its own extras rather than those of a reused
        // intent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id,
                notificationIntent, 0);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentText(message)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        // A mapped sound file replaces the default notification sound.
        if (sound != null) {
            notification.setSound(sound, 5);
        } else {
            notification.setDefaults(Notification.DEFAULT_SOUND);
        }
        // Each call gets a new id, so a push adds a notification instead of replacing an earlier
        // one.
        notificationManager.notify(id, notification.build());
    }
}
