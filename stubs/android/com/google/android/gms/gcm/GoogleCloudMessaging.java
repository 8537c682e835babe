package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for the Google Cloud Messaging client: it issues registration ids of its own and reads
 * the type of a GCM message intent. Nothing leaves the device.
 */
public class GoogleCloudMessaging {
    /** The type of a message intent that carries data. */
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    private static GoogleCloudMessaging instance;
    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The shared client. */
    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context);
        }
        return instance;
    }

    /** Registers this app with the sender and returns its registration id. */
    public String register(String senderId) throws IOException {
        if (senderId == null || senderId.length() == 0) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        return "gcm:" + context.getPackageName() + ":" + UUID.randomUUID();
    }

    /**
     * MESSAGE_TYPE_MESSAGE for a message intent (unless it names another type), null for anything
     * else.
     */
    public String getMessageType(Intent intent) {
        if (intent == null || !"com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            return null;
        }
        String type = intent.getStringExtra("message_type");
        return type == null ? MESSAGE_TYPE_MESSAGE : type;
    }
}
