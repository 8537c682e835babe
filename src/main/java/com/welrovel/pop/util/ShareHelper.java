package com.welrovel.pop.util;

import android.app.Activity;
import android.content.Intent;

import com.facebook.widget.FacebookDialog;
import com.welrovel.pop.R;
import com.welrovel.pop.model.Model;
import com.welrovel.pop.ui.activity.CHMainActivity;

/**
 * Shares the app with the share text and the user's POP ID: through Facebook's share dialog when
 * the Facebook app can show it (its result comes back through CHMainActivity.onActivityResult),
 * else through the chooser of the apps that can send text. The server is told how it was shared.
 */
public class ShareHelper {

    public static void showShareChooser(Activity activity) {
        Model model = Model.sharedModel();
        String text = activity.getString(R.string.text_share_message, model.user.pop_id);
        if (activity instanceof CHMainActivity
                && FacebookDialog.canPresentShareDialog(activity, FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
            FacebookDialog dialog = new FacebookDialog.ShareDialogBuilder(activity)
                    .setLink("http://app.example/").setDescription(text).build();
            ((CHMainActivity) activity).facebookHelper.trackPendingDialogCall(dialog.present());
            model.shareApp(1, null);
        } else {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, text);
            activity.startActivity(Intent.createChooser(share, activity.getString(R.string.text_share_dialog)));
            model.shareApp(0, null);
        }
    }
}
