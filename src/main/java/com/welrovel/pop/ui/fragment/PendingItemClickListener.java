package com.welrovel.pop.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.welrovel.pop.R;
import com.welrovel.pop.model.Friend;
import com.welrovel.pop.ui.dialog.ActionSheet;

import java.util.ArrayList;

/**
 * Opens the delete choices for a tapped row in the add-friend list.
 */
class PendingItemClickListener implements AdapterView.OnItemClickListener {
	final AddFriendFragment fragment;

	PendingItemClickListener(AddFriendFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// ListView counts header rows in position, so subtracting one assumes exactly one header
		// above the friends. The header itself holds no friend.
		if (position == 0) {
			return;
		}
		final Friend friend = (Friend) fragment.adapter.getItem(position - 1);
        ArrayList<String> items = new ArrayList<String>();
        // Order matters: index 0 is delete and index 1 is delete all in
        // DeletePendingChoiceCallback.onChoice.
        items.add(fragment.getString(R.string.text_action_delete));
        items.add(fragment.getString(R.string.text_action_delete_all));
        ActionSheet.showListActionSheet(fragment.getActivity(), items, new DeletePendingChoiceCallback(this, fragment.getActivity(), friend));
	}
}
