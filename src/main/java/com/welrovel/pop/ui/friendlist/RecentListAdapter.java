/*
 * Lists recent friends, one row each with an avatar and name taken from the Friend's uid and name.
 * A new row is inflated and its views cached in a RecentViewHolder on the view's tag. A recycled
 * row takes that holder back from the tag. No buttons or listeners are attached, so binding only
 * sets the avatar and the text.
 */
package com.welrovel.pop.ui.friendlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovel.pop.Fonts;
import com.welrovel.pop.R;
import com.welrovel.pop.model.Friend;
import com.welrovel.pop.model.web.common.helper.CHPicassoHelper;

import java.util.List;

public class RecentListAdapter extends ArrayAdapter<Friend> {
    public RecentListAdapter(Context context, List<Friend> recents){
        super(context, R.layout.ch_recent_list_item, recents);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        RecentViewHolder holder;

        // Fonts are set only when a row is created, since recycled rows keep them.
        if (view == null) {
            LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.ch_recent_list_item, parent, false);
            holder = new RecentViewHolder();
            holder.avatar = (ImageView) view.findViewById(R.id.avatar_iv);
            holder.userName = (TextView) view.findViewById(R.id.user_name_tv);

            holder.userName.setTypeface(Fonts.fontRegular);
            view.setTag(holder);
        } else {
            holder = (RecentViewHolder) view.getTag();
        }

        // Each bind replaces both avatar and name, so nothing of a recycled row's previous friend
        // stays visible.
        Friend item = getItem(position);

        // Load user avatar.
        CHPicassoHelper.loadUserAvatar(item.uid, holder.avatar, R.dimen.fragment_friend_list_avatar_width);
        // Set display name.
        holder.userName.setText(item.name);

        // Return the row view.
        return view;
    }
}
