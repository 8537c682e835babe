package com.welrovel.pop.util;

import android.app.Activity;
import android.content.Intent;

import com.welrovel.pop.R;
import com.welrovel.pop.model.Model;

/**
 * Shares the app: the share text with the user's POP ID goes to the chooser of the apps that can
 * send it, and the server is told that the app was shared.
 */
public class ShareHelper {

    public static void showShareChooser(Activity activity) {
        Model model = Model.sharedModel();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.text_share_message, model.user.pop_id));
        activity.startActivity(Intent.createChooser(share, activity.getString(R.string.text_share_dialog)));
        model.shareApp(0, null);
    }
}
