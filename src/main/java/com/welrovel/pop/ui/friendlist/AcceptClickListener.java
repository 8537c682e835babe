/*
 * Starts accepting a friend request when a row's add button is tapped. The button is marked
 * selected at once and the keyboard is hidden. The request then goes through the shared model with
 * an AcceptCallback, which later removes the request or clears the selection.
 */
package com.welrovel.pop.ui.friendlist;

import android.view.View;

import com.welrovel.pop.model.Friend;
import com.welrovel.pop.model.Model;
import com.welrovel.pop.model.VoidCallback;
import com.welrovel.pop.ui.activity.ActivityStack;
import com.welrovel.pop.ui.helper.KeyboardHelper;

class AcceptClickListener implements View.OnClickListener {

    AcceptClickListener(FriendListAdapter adapter, FriendViewHolder holder, Friend friend) {
        this.adapter = adapter;
        this.holder = holder;
        this.friend = friend;
    }

    @Override
    public void onClick(View v) {
        holder.addButton.setSelected(true);
        KeyboardHelper.hideKeyboard(ActivityStack.findMainActivity());
        // The callback keeps this listener so it can reach the same friend and row holder.
        VoidCallback callback = new AcceptCallback(this, adapter.getContext());
        Model.sharedModel().acceptRequest(friend, callback);
    }

    final FriendListAdapter adapter;
    final FriendViewHolder holder;
    final Friend friend;
}
