/*
 * Runnable that CallDelegate.onBuzzed hands to the main fragment's incoming prompt. When run, it
 * answers the buzz from peerId through the shared CallManager, then opens a CallDialog in mode 4
 * for that peer with the received photo and no duration text.
 */
package com.welrovel.pop;

import android.graphics.Bitmap;

import com.welrovel.pop.model.call.CallManager;
import com.welrovel.pop.ui.activity.CHMainActivity;
import com.welrovel.pop.ui.dialog.CallDialog;

class BuzzAnswerTask implements Runnable {
    final CallDelegate owner;
    final String peerId;
    final CHMainActivity activity;
    final Bitmap photo;

    BuzzAnswerTask(CallDelegate delegate, String uid, CHMainActivity mainActivity, Bitmap photo) {
        owner = delegate;
        peerId = uid;
        activity = mainActivity;
        this.photo = photo;
    }

    @Override
    public void run() {
        CallManager manager = CallManager.sharedManager();
        manager.answerBuzz(peerId);

        CallDialog dialog = new CallDialog(activity, 4, peerId, null, photo);
        dialog.show();
    }
}
