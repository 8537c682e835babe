/*
 * Holds one push notification's extras in a static field until handlePendingPush runs with a
 * session that has an sid. It then acts on the numeric "type" extra by moving the UI to the main
 * tab or the requests view and reporting the notification through Model. Until an sid exists the
 * extras stay pending, and they are cleared once handled.
 */
package com.welrovel.pop.ui.helper;

import android.os.Bundle;

import com.welrovel.pop.model.Model;
import com.welrovel.pop.model.call.CallManager;
import com.welrovel.pop.ui.activity.ActivityStack;
import com.welrovel.pop.ui.activity.CHMainActivity;
import com.welrovel.pop.util.EmulatorDetector;

/**
 * Static class managing processing push notifications.
 */
public class PushNotificationHelper {
    /**
     * Set outside this class; read and cleared only by handlePendingPush.
     */
    public static Bundle pendingExtras;

    public static void handlePendingPush(CHMainActivity activity) {
        if (pendingExtras != null && Model.sharedModel().session != null && Model.sharedModel().session.sid != null) {
            //process pending push notification
            int type = -2;

            String strType = pendingExtras.getString("type");
            if (strType != null) {
                try {
                    type = Integer.parseInt(strType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            switch (type) {
                case 0:
                    returnToMainTab();
                    break;

                case 1:
                    returnToMainTab();

                    // The incoming call is only set up off emulators, yet the buzz is answered
                    // through Model either way.
                    if(EmulatorDetector.isNotEmulator()) {
                        CallManager.sharedManager().buzzNotificationReceivedFrom(pendingExtras.getString("peer_uid"),
                                pendingExtras.getString("peer_sid"),
                                pendingExtras.getString("mqtt_host"),
                                pendingExtras.getString("stun_host"),
                                pendingExtras.getString("turn_host"),
                                pendingExtras.getString("time"));
                    }
                    Model.sharedModel().answerPushNotificationBuzz(null, pendingExtras.getString("tag"), pendingExtras.getString("peer_uid"));
                    break;

                case 6:
                    returnToMainTab();
                    Model.sharedModel().rubyManager
                            .answerPushNotificationNewMutual(Model.sharedModel().session.sid, pendingExtras.getString("tag"),
                                    pendingExtras.getString("new_mutual_uid"), new NewMutualCallback(null));
                    break;

                // Unlike the other cases, this uses the given activity instead of calling
                // returnToMainTab.
                case 7:
                    activity.showRequests();
                    Model.sharedModel().rubyManager
                            .answerPushNotificationNewRequest(Model.sharedModel().session.sid, pendingExtras.getString("tag"),
                                    pendingExtras.getString("new_request_uid"), new NewRequestCallback(null));
                    break;
            }

            // Cleared whatever the type, so each stored push is handled at most once.
            pendingExtras = null;
        }
    }

    /**
     * Has ActivityStack finish activities other than CHMainActivity, then, if a main activity is
     * found, selects pager page 1 and pops one fragment back-stack entry.
     */
    private static void returnToMainTab() {
        ActivityStack.finishOthers(CHMainActivity.class);

        CHMainActivity main = ActivityStack.findMainActivity();
        if (main != null) {
            main.pager.setCurrentItem(1);
            main.getSupportFragmentManager().popBackStack();
        }
    }
}
