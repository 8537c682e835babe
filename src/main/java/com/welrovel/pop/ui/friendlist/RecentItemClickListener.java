/*
 * Opens an action sheet when a row's heart button is tapped. The sheet lists two actions: first
 * favorite or unfavorite, depending on whether the heart is selected now, then delete. The chosen
 * index goes to a RecentOptionCallback, which reads this listener's adapter, holder and item.
 */
package com.welrovel.pop.ui.friendlist;

import android.view.View;

import com.welrovel.pop.R;
import com.welrovel.pop.ui.contact.item.FriendItem;
import com.welrovel.pop.ui.dialog.ActionSheet;

import java.util.ArrayList;

class RecentItemClickListener implements View.OnClickListener {

    RecentItemClickListener(InviteListAdapter adapter, InviteViewHolder holder, FriendItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }


    @Override
    public void onClick(View v) {
        // The order matters: index 0 must be the toggle and index 1 the delete, because
        // RecentOptionCallback.handleResult reads them that way.
        ArrayList<String> actions = new ArrayList<String>(2);
        String value = holder.heartButton.isSelected() ? adapter.getContext().getString(R.string.text_action_un_fav) :
                adapter.getContext().getString(R.string.text_action_fav);

        actions.add(value);
        actions.add(adapter.getContext().getString(R.string.text_action_delete));
        ActionSheet.showListActionSheet(adapter.getContext(), actions, new RecentOptionCallback(this, adapter.getContext()));
    }

    final InviteListAdapter adapter;
    final InviteViewHolder holder;
    final FriendItem item;
}
