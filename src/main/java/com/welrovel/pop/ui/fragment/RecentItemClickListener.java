/*
 * Starts taking a photo for the recent friend that was tapped, passing that friend's uid and name
 * to CallController.
 */
package com.welrovel.pop.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.welrovel.pop.CallController;
import com.welrovel.pop.model.Friend;

class RecentItemClickListener implements AdapterView.OnItemClickListener {
	final CallFragment fragment;

	RecentItemClickListener(CallFragment callFragment) {
		fragment = callFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The fragment's current adapter is read at click time, and the position is checked
		// against its count before the item is used.
		if (position < fragment.recentAdapter.getCount()) {
			Friend f = (Friend) fragment.recentAdapter.getItem(position);
			CallController.takePhoto(f.uid, f.name);
		}
	}
}
