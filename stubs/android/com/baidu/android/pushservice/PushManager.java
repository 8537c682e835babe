package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

import com.welrovel.pop.model.Model;

import java.util.UUID;

/**
 * Stand-in for the Baidu push manager. Starting work issues a channel id, which comes back
 * through the app's own path, Model.setBaiduRegistrationId, as the push service would deliver it;
 * resuming work keeps the channel the app already has.
 */
public class PushManager {
    private static final String TAG = "BaiduPushStandIn";

    /** Resumes push work for a channel the app already registered. */
    public static void resumeWork(Context context) {
        Log.d(TAG, "resume push work");
    }

    /** Starts push work with the api key and delivers the new channel id. */
    public static void startWork(Context context, int loginType, String apiKey) {
        String channelId = "baidu-" + UUID.randomUUID();
        Log.d(TAG, "start push work, channel " + channelId);
        Model.sharedModel().setBaiduRegistrationId(channelId);
    }
}
