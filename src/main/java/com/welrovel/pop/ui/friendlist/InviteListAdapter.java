/*
 * Shows contact items grouped under letter headers, with invite checkboxes in mode 1 and favorite
 * heart buttons in other modes. assignSectionsAndSort must label and sort the items first, so that
 * rows with the same label sit together. getView then shows a header only on the first row of each
 * label, using the section methods. In modes other than 1, each heart shows whether the friend is
 * in the model's recent list, and tapping it opens the options sheet through
 * RecentItemClickListener.
 */
package com.welrovel.pop.ui.friendlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.welrovel.pop.Fonts;
import com.welrovel.pop.R;
import com.welrovel.pop.model.Model;
import com.welrovel.pop.model.helper.sort.CharacterParser;
import com.welrovel.pop.ui.contact.item.FriendItem;
import com.welrovel.pop.ui.contact.item.ListItem;
import com.welrovel.pop.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InviteListAdapter extends ArrayAdapter<ListItem> implements SectionIndexer {

    public InviteListAdapter(Context context, List<ListItem> items, int mode_) {
        super(context, R.layout.ch_invite_list_item, items);
        mode = mode_;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        InviteViewHolder holder;

        if (view == null) {
            LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.ch_invite_list_item, parent, false);
            holder = new InviteViewHolder();
            holder.avatar = (ImageView) view.findViewById(R.id.avatar_iv);
            holder.displayName = (TextView) view.findViewById(R.id.display_name_tv);
            holder.userName = (TextView) view.findViewById(R.id.user_name_tv);
            holder.tagView = (TextView) view.findViewById(R.id.tag_view);
            holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox_invite);
            holder.letterView = (TextView) view.findViewById(R.id.letter_tv);
            holder.heartButton = (Button) view.findViewById(R.id.heart_btn);

            holder.displayName.setTypeface(Fonts.fontRegular);
            holder.userName.setTypeface(Fonts.fontLight);
            holder.tagView.setTypeface(Fonts.fontLight);
            view.setTag(holder);
        } else {
            holder = (InviteViewHolder) view.getTag();
        }

        ListItem mFriend = getItem(position);
        // The section is the label's first character code. The header shows only when this row is
        // the first whose label starts with that character; for example, labels A, A, B give
        // headers on rows 0 and 2.
        int section = getSectionForPosition(position);
        if(position == getPositionForSection(section)){
            holder.letterView.setVisibility(View.VISIBLE);
            holder.letterView.setText(mFriend.getLabel());
        }else{
            holder.letterView.setVisibility(View.GONE);
        }
        String displayName = mFriend.getName();


        // The subtitle line shows only when the item has non-blank subtitle text.
        if(!StringUtils.isBlank(mFriend.getSubtitle())) {
            holder.userName.setVisibility(View.VISIBLE);
            holder.userName.setText(mFriend.getSubtitle());
        }else{
            holder.userName.setVisibility(View.GONE);
        }

        // Load user avatar.
        mFriend.loadAvatar(getContext(), holder.avatar);

        // In mode 1, items already sent show the sent tag instead of the checkbox, and other items
        // show the checkbox ticked from their invited flag. INVISIBLE keeps the tag's space so the
        // row layout does not shift.
        if(mode == 1){
            // if the member is selected.
            if (mFriend.isSelected()) {

                holder.tagView.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
                holder.tagView.setText(R.string.label_has_sent);
            } else {

                holder.tagView.setVisibility(View.INVISIBLE);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(mFriend.isInvited());
            }
        }else{
            // Other modes hide the subtitle even when one was set above. Every item must be a
            // FriendItem here, because the cast below fails otherwise.
            holder.tagView.setVisibility(View.INVISIBLE);
            holder.checkBox.setVisibility(View.GONE);
            holder.userName.setVisibility(View.GONE);
            holder.heartButton.setVisibility(View.VISIBLE);
            FriendItem item = (FriendItem) mFriend;
            // RecentItemClickListener reads this selected state to choose between the favorite and
            // unfavorite action.
            holder.heartButton.setSelected(Model.sharedModel().isRecentList(item.getFriend().uid));
            holder.heartButton.setOnClickListener(new RecentItemClickListener(this, holder, item));
        }
        // Set display name.
        holder.displayName.setText(displayName);

        // Return the row view.
        return view;
    }

    private int mode = 0;

    @Override
    public int getSectionForPosition(int position) {

        // Returns the label's first character as an int, so 'B' gives 66. It relies on non-empty
        // labels, which assignSectionsAndSort always sets.
        return getItem(position).getLabel().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Scans the list for the first item whose upper-cased label starts with the section
        // character and returns -1 if none does. Each call is one pass over the list, and getView
        // makes one call per row.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = getItem(i).getLabel();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public Object[] getSections() {
        // No section array is offered, only the position mappings above.
        return null;
    }

    // Sort all contacts.
    public static void assignSectionsAndSort(ArrayList<ListItem> contacts) {

        // A null or empty list is left as it is.
        if (contacts == null || contacts.size() == 0) {
            return;
        }


        // Each item's label becomes the upper-cased first character of getSelling's result for its
        // name, or # when that character is not A–Z. For example, a result "lee" gives L and "9x"
        // gives #.
        CharacterParser characterParser = CharacterParser.getInstance();

        for (ListItem contact : contacts) {
            String dispName = contact.getName();

            // Get selling.
            String selling = characterParser.getSelling(dispName);
            String sortString = "";
            if (selling.isEmpty()) {
                sortString = "";
            } else {
                sortString = selling.substring(0, 1).toUpperCase();
            }

            // matches needs the whole string to be a single letter A–Z, so an empty string also
            // gets #.
            if (sortString.matches("[A-Z]")) {
                contact.setLabel(sortString);
            } else {
                contact.setLabel("#");
            }
        }

        // Orders letter labels alphabetically with # last, then by name ignoring case within a
        // label. This keeps each label's rows adjacent, which the header logic in getView needs.
        Collections.sort(contacts, new SectionComparator());

    }

}
