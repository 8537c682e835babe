/*
 * Item-click handler for the friend picker: it maps the tapped row to a FriendItem, closes the
 * picker and starts a call to that friend by uid and name.
 */
package com.welrovel.pop.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.welrovel.pop.CallController;
import com.welrovel.pop.ui.contact.item.FriendItem;

class FriendItemClickListener implements AdapterView.OnItemClickListener {

    final SelectFriendFragment fragment;

    FriendItemClickListener(SelectFriendFragment selectFriendFragment) {
        this.fragment = selectFriendFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions run two rows ahead of adapter indexes, so position 2 is adapter item 0; a
        // tap on a row above that would give a negative index.
        FriendItem item = (FriendItem) fragment.friendAdapter.getItem(position - 2); //exclude header
        this.fragment.getFragmentManager().popBackStack();
        CallController.callPeer(item.getFriend().uid, item.getFriend().name);
    }
}
