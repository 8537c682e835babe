/*
 * Wraps a Runnable as a dismiss listener, so the photo sheet runs the caller's dismissAction
 * whenever it closes with this listener set.
 */
package com.welrovel.pop.ui.dialog;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

final class DismissRunnableListener implements OnDismissListener {
    final Runnable dismissAction;

    DismissRunnableListener(Runnable dismissAction) {
	this.dismissAction = dismissAction;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
	dismissAction.run();
    }
}
