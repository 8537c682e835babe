/*
 * Receives the index chosen in the row action sheet and acts on that row's friend. Index 0 adds
 * the friend to the recent list or removes them, based on the heart's current selection, and
 * reports to FavoriteToggleCallback. Index 1 shows a delete alert that carries a
 * DeleteMutualRunnable.
 */
package com.welrovel.pop.ui.friendlist;

import android.content.Context;

import com.welrovel.pop.AppNavigator;
import com.welrovel.pop.R;
import com.welrovel.pop.model.CHCallback;
import com.welrovel.pop.model.Model;

class RecentOptionCallback extends CHCallback {
    RecentOptionCallback(RecentItemClickListener parent, Context context) {
        super(context);
        this.parent = parent;
    }

    @Override
    protected void onSuccess(Object object) {
        // The sheet's result must be an Integer index.
        handleResult((Integer) object);
    }

    @Override
    protected void onFailure(int errorCode) {

    }

    /**
     * Any index other than 0 or 1 does nothing.
     */
    protected void handleResult(Integer position) {
        // Favorite toggle.
        if (position == 0) {
            FavoriteToggleCallback callback = new FavoriteToggleCallback(this, parent.adapter.getContext());

            // This reads the heart's state before the toggle; FavoriteToggleCallback flips it only
            // after the server reports success.
            if (parent.holder.heartButton.isSelected()) {
                Model.sharedModel().deleteRecent(parent.item.getFriend(), callback);
            } else {
                Model.sharedModel().addRecent(parent.item.getFriend(), callback);
            }

        }
        // Delete.
        else if (position == 1) {

            Runnable runnable = new DeleteMutualRunnable(this);
            AppNavigator.showAlert(parent.adapter.getContext(), 0, R.string.text_delete_dialog,
                    R.string.label_alerts_ok, R.string.label_alerts_cancel, runnable);
        }
    }
    final RecentItemClickListener parent;
}
