/*
 * List row for an app friend. It shares ListItem with ContactItem so one list can mix both kinds
 * of row. Selection is fixed off: isSelected always returns false and setSelected ignores its
 * argument, while the invited flag and label are stored. The avatar is loaded by uid through
 * CHPicassoHelper.
 */
package com.welrovel.pop.ui.contact.item;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.welrovel.pop.R;
import com.welrovel.pop.model.Friend;
import com.welrovel.pop.model.web.common.helper.CHPicassoHelper;

public class FriendItem implements ListItem {

	// Pop friend.
	private Friend friend;
	private boolean invited;
	private String label;

	public FriendItem(Friend friend) {
		this.friend = friend;
	}

	@Override
	public String getName() {
		return friend.name;
	}

    @Override
    public String getSubtitle() {
        // The subtitle repeats the name, with a null or empty name giving an empty string.
        return TextUtils.isEmpty(friend.name) ? "" : friend.name;
    }

	@Override
	public boolean isSelected() {
		return false;
	}

	@Override
	public void setSelected(boolean selected) {
	}

	@Override
	public boolean isInvited() {
		return invited;
	}

	@Override
	public void setInvited(boolean invited) {
		this.invited = invited;
	}

	public Friend getFriend() {
		return friend;
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public void loadAvatar(Context context, ImageView imageView) {
		// The size is passed as a dimension resource id, not as pixels.
		CHPicassoHelper.loadUserAvatar(friend.uid, imageView, R.dimen.fragment_friend_list_avatar_width);
	}
}
