/*
 * Caches the child views of one invite row, including the letter header, sent tag, checkbox and
 * heart button, so recycled rows skip view lookups.
 */
package com.welrovel.pop.ui.friendlist;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class InviteViewHolder {

    public ImageView avatar;
    public TextView displayName;
    public TextView userName;
    public TextView tagView;
    public CheckBox checkBox;
    public TextView letterView;
    public Button heartButton;
}
