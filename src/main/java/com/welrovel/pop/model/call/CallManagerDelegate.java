/*
 * Listener that CallManager and IncomingBuzzTask notify as a call is buzzed, called, calling,
 * connected, updated or disconnected. The two int fields are implicitly static final constants.
 */
package com.welrovel.pop.model.call;

import android.graphics.Bitmap;

public interface CallManagerDelegate {
    void onBuzzed(String uid, Bitmap photo);
    void onBuzzTimeout(String uid);
    void onCalled(String uid, Bitmap photo);
    void onCalling(String uid);
    void onStatusUpdated(int oknook);
    void onConnected(String uid);
    void onDisconnected(String uid);

    int AR_LIB_STATUS_OK = 0;
    int AR_LIB_STATUS_NETWORK_POOR = 1;
}
