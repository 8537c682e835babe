package com.welrovel.pop.util;

import android.content.Context;

/**
 * The Baidu push channel id, kept once the server has accepted it.
 */
public class ChannelPreferences {
    private static final String PREFS = "channel";
    private static final String KEY_CHANNEL_ID = "channel_id";

    public static String getChannelId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CHANNEL_ID, null);
    }

    public static void setChannelId(Context context, String channelId) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_CHANNEL_ID, channelId).commit();
    }
}
