/*
 * Turns CallManager events into updates of CallController's shared call state and the main
 * activity's UI. Each handler looks up the main activity through ActivityStack and skips UI work
 * when it is missing or finishing; onCalled still records the call state first. A uid whose name
 * the Model does not know triggers syncServer instead of a prompt. Disconnects and buzz timeouts
 * finish the call through CallController.onCallFinished only for the current peer; otherwise they
 * hide the incoming prompt.
 */
package com.welrovel.pop;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.welrovel.pop.model.Model;
import com.welrovel.pop.model.call.CallManager;
import com.welrovel.pop.model.call.CallManagerDelegate;
import com.welrovel.pop.ui.activity.ActivityStack;
import com.welrovel.pop.ui.activity.CHMainActivity;
import com.welrovel.pop.ui.dialog.AutoDismissDialog;
import com.welrovel.pop.ui.dialog.CallDialog;

final class CallDelegate implements CallManagerDelegate {
    @Override
    public void onCalling(String uid) {

    }

    @Override
    public void onBuzzed(String uid, Bitmap photo) {
        if (!TextUtils.isEmpty(uid)) {
            CHMainActivity activity = ActivityStack.findMainActivity();
            if (activity != null && !activity.isFinishing()) {
                // Buzzes are shown only while the pager is on item 1 and are dropped otherwise.
                if (activity.pager == null
                        || activity.pager.getCurrentItem() != 1) {
                    return;
                }

                String name = Model.sharedModel().getUserNameByUid(uid);
                if (name == null) {
                    // An unknown sender is not shown; the Model is asked to sync instead.
                    Model.sharedModel().syncServer();
                } else {
                    Runnable task = new BuzzAnswerTask(this, uid, activity, photo);
                    activity.getMainFragment().showIncomingCall(name, task);
                }
            }

        }
    }

    @Override
    public void onCalled(String uid, Bitmap photo) {
        if (!TextUtils.isEmpty(uid)) {

            // check if we already knows about this contact
            String name = Model.sharedModel().getUserNameByUid(uid);
            if (name == null) {
                Model.sharedModel().syncServer();
            }
            if (name != null) {

                // The call is recorded before the activity check, so continuePending can still
                // accept it even if no UI was updated now.
                CallController.callState = 3;
                CallController.callPeerId = uid;
                CallController.callPeerName = name;
                CallController.pendingPhoto = photo;


                CHMainActivity activity = ActivityStack.findMainActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                // With the main page showing and no fragment stacked above it, the main fragment
                // shows the call inline; any other case gets a CallDialog.
                if (activity.pager.getCurrentItem() == 1
                        && activity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    activity.getMainFragment().switchState(3, CallController.callPeerId, CallController.callPeerName, photo);
                } else {
                    CallDialog dialog = new CallDialog(activity, 3, uid, null, photo);
                    dialog.show();
                }
            }
        }
    }

    @Override
    public void onConnected(String uid) {
        CallController.callState = 6;
        // Whole seconds, which formatCallDuration subtracts from the current time.
        CallController.callStartTime = (int) (System.currentTimeMillis() / 1000L);

        CHMainActivity activity = ActivityStack.findMainActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.getMainFragment().switchState(6, uid, CallController.callPeerName, null);
        }
    }

    @Override
    public void onDisconnected(String uid) {
        CHMainActivity activity = ActivityStack.findMainActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // A disconnect from any other uid only hides the incoming prompt.
        if (!CallController.callPeerId.equals(uid)) {
            activity.getMainFragment().hideIncomingCall();
        } else {

            // State 2 means the outgoing buzz was never answered, so a not-available message is
            // shown instead of a duration.
            if (CallController.callState == 2) {
                String msg = CallController.callPeerName
                        + "\n\n"
                        + activity.getMainFragment().getString(
                        R.string.text_not_available_dialog);

                CallController.onCallFinished(uid);
                AutoDismissDialog dialog = new AutoDismissDialog(activity, msg);
                dialog.show();
            } else {
                // The duration has to be read before onCallFinished, because resetCallState sets
                // callStartTime to 0 and it would then format as "00:00:00".
                String duration = CallController.formatCallDuration();
                CallController.onCallFinished(uid);
                CallDialog dialog = new CallDialog(activity, 7, null, duration, null);
                dialog.show();
            }

            // Video is switched back on after each disconnect from the current peer.
            CallManager.sharedManager().enableVideo();
        }
    }

    @Override
    public void onBuzzTimeout(String uid) {
        CHMainActivity activity = ActivityStack.findMainActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Only a timeout of the current outgoing buzz ends the call; other timeouts hide the
        // incoming prompt.
        if (CallController.callPeerId.equals(uid)
                && CallController.callState == 2) {
            String msg = CallController.callPeerName
                    + "\n\n"
                    + activity.getMainFragment().getString(
                    R.string.text_not_available_dialog);
            CallController.onCallFinished(uid);

            AutoDismissDialog dialog = new AutoDismissDialog(activity, msg);
            dialog.show();
        } else {
            activity.getMainFragment().hideIncomingCall();
        }
    }

    @Override
    public void onStatusUpdated(int status) {
        CHMainActivity activity = ActivityStack.findMainActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Status 0 hides the poor-network notice, and any other value shows it.
        if (status == 0) {
            activity.getMainFragment().hideNetworkPoor();
        } else {
            activity.getMainFragment().showNetworkPoor();
        }
    }
}
