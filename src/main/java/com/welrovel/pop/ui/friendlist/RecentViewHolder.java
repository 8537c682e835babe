/*
 * Caches the avatar and name views of one recent-friend row for reuse.
 */
package com.welrovel.pop.ui.friendlist;

import android.widget.ImageView;
import android.widget.TextView;

public final class RecentViewHolder {
    public ImageView avatar;
    public TextView userName;
}
