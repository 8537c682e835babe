/*
 * Lists friends, one row each with avatar and name, and reuses recycled row views through a
 * FriendViewHolder stored as the view's tag. In mode 1, each row also shows an add button wired to
 * an AcceptClickListener for that row's friend. In other modes this adapter never changes the
 * button's visibility or listener.
 */
package com.welrovel.pop.ui.friendlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovel.pop.Fonts;
import com.welrovel.pop.R;
import com.welrovel.pop.model.Friend;
import com.welrovel.pop.model.web.common.helper.CHPicassoHelper;

import java.util.List;

public class FriendListAdapter extends ArrayAdapter<Friend> {

    public FriendListAdapter(Context context, List<Friend> items, int mode) {
        super(context, R.layout.ch_friend_list_item, items);
        this.mode = mode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        FriendViewHolder holder;

        // Only a newly inflated row looks up its child views and sets the font; a recycled row
        // takes its holder back from the tag.
        if (view == null) {
            LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.ch_friend_list_item, parent, false);
            holder = new FriendViewHolder();
            holder.avatar = (ImageView) view.findViewById(R.id.avatar_iv);
            holder.userName = (TextView) view.findViewById(R.id.user_name_tv);
            holder.addButton = (Button) view.findViewById(R.id.add_btn);
            holder.userName.setTypeface(Fonts.fontRegular);
            view.setTag(holder);
        } else {
            holder = (FriendViewHolder) view.getTag();
        }

        Friend friend = getItem(position);

        // The avatar size is passed as a dimension resource id, not as pixels.
        CHPicassoHelper.loadUserAvatar(friend.uid, holder.avatar, R.dimen.fragment_friend_list_avatar_width);
        holder.userName.setText(friend.name);

        if (mode == 1) {
            holder.addButton.setVisibility(View.VISIBLE);
            // A recycled row may still show another friend's accepted state.
            holder.addButton.setSelected(false);
            // A new listener is set on every bind, so a recycled button acts on the friend now
            // shown rather than the one it first showed.
            holder.addButton.setOnClickListener(new AcceptClickListener(this, holder, friend));
        }


        return view;
    }

    /**
     * Fixed at construction; only the value 1 changes what a row shows.
     */
    private int mode;
}
