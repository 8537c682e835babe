/*
 * Handles the reply to adding or removing a recent entry. Success flips the row's heart selection
 * to match the new state; failure leaves it unchanged.
 */
package com.welrovel.pop.ui.friendlist;

import android.content.Context;

import com.welrovel.pop.model.VoidCallback;

class FavoriteToggleCallback extends VoidCallback {
    FavoriteToggleCallback(RecentOptionCallback parent, Context context) {
        super(context);
        this.parent = parent;
    }

    @Override
    protected void onSuccess() {
        parent.parent.holder.heartButton.setSelected(!parent.parent.holder.heartButton.isSelected());
    }

    @Override
    protected void onFailure(int errorCode) {

    }

    final RecentOptionCallback parent;
}
