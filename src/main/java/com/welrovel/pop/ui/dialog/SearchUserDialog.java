/*
 * The constructor builds the whole dialog: the title is the friend's name, the message is the POP
 * ID, and the body is an ImageView that CHPicassoHelper fills with the avatar. The positive button
 * routes to this class's onClick, while the negative button has a null listener and only closes
 * the dialog.
 */
package com.welrovel.pop.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ImageView;

import com.welrovel.pop.R;
import com.welrovel.pop.model.Friend;
import com.welrovel.pop.model.web.common.helper.CHPicassoHelper;

/**
 * Shows the user found by a POP ID search, with the avatar; confirming runs onAdd.
 */
public class SearchUserDialog extends AlertDialog implements DialogInterface.OnClickListener {
	private final Runnable onAdd;

	public SearchUserDialog(Activity activity, Friend friend, Runnable onAdd) {
		super(activity);
		this.onAdd = onAdd;
		setTitle(friend.name);
		setMessage(friend.pop_id);
		ImageView avatar = new ImageView(activity);
		CHPicassoHelper.loadUserAvatar(friend.uid, avatar, R.dimen.setup_avatar_size);
		setView(avatar);
		setButton(BUTTON_POSITIVE, activity.getString(R.string.label_alerts_ok), this);
		setButton(BUTTON_NEGATIVE, activity.getString(R.string.label_alerts_cancel), (OnClickListener) null);
	}

	/**
	 * Registered only for BUTTON_POSITIVE, so which is not checked; with a null onAdd, OK just
	 * closes.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (onAdd != null) {
			onAdd.run();
		}
	}
}
