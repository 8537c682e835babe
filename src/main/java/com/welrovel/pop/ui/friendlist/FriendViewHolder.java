/*
 * Caches the child views of one friend row on the row view, so recycling skips view lookups.
 */
package com.welrovel.pop.ui.friendlist;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class FriendViewHolder {
    public ImageView avatar;
    public TextView userName;
    public Button addButton;
}
