/*
 * Dialog button listener that, when its stored id equals the contacts-access text resource, calls
 * GrowMobileSDK.a_2.a with "ASK_CONTACTS" and "1", then runs the action if one was given.
 */
package com.welrovel.pop;

import android.content.DialogInterface;

final class AskContactsClickListener implements DialogInterface.OnClickListener {
    /**
     * AppNavigator passes the alert's message id here, not its title.
     */
    final int titleRes;
    final Runnable onConfirm;

    AskContactsClickListener(int title, Runnable action) {
        titleRes = title;
        onConfirm = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (titleRes == R.string.text_access_contacts_dialog) {
            com.growmobile.GrowMobileSDK.a_2.a("ASK_CONTACTS", "1");
        }

        if (onConfirm != null) {
            onConfirm.run();
        }
    }
}
