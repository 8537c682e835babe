package com.google.android.gms.c;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for the Google Cloud Messaging client (the app calls it under these names): it issues
 * registration ids of its own and reads the type of a GCM message intent. Nothing leaves the
 * device.
 */
public class a_2 {
    private static a_2 instance;
    private final Context context;

    private a_2(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The shared client. */
    public static synchronized a_2 a(Context context) {
        if (instance == null) {
            instance = new a_2(context);
        }
        return instance;
    }

    /** Registers this app with the sender and returns its registration id. */
    public String a(String senderId) throws IOException {
        if (senderId == null || senderId.length() == 0) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        return "gcm:" + context.getPackageName() + ":" + UUID.randomUUID();
    }

    /** "gcm" for a message intent (unless it names another type), null for anything else. */
    public String a(Intent intent) {
        if (intent == null || !"com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            return null;
        }
        String type = intent.getStringExtra("message_type");
        return type == null ? "gcm" : type;
    }
}
