/*
 * Friend picker screen that lists the user's mutual friends with a search header, a letter index
 * bar and pull-to-refresh; tapping a friend closes the screen and starts a call. onCreateView
 * builds the views and wires helper listeners, each holding a reference to this fragment, then
 * calls refreshFriends. refreshFriends rebuilds the full friends list from the model and loads it
 * into the adapter. filterFriends, run by the search text watcher, loads a subset of that same
 * list, so friends keeps the unfiltered items.
 */
package com.welrovel.pop.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.welrovel.pop.Fonts;
import com.welrovel.pop.R;
import com.welrovel.pop.model.Friend;
import com.welrovel.pop.model.Model;
import com.welrovel.pop.model.helper.sort.CharacterParser;
import com.welrovel.pop.ui.friendlist.InviteListAdapter;
import com.welrovel.pop.ui.contact.item.FriendItem;
import com.welrovel.pop.ui.contact.item.ListItem;
import com.welrovel.pop.ui.widget.IndexSideBar;
import com.welrovel.pop.ui.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public class SelectFriendFragment extends BaseFragment {

    private PullToRefreshListView friendListView;
    private EditText searchEdit;
    private ImageButton plusButton;

    /**
     * Full item list from the last refreshFriends; filterFriends only reads it.
     */
    private ArrayList<ListItem> friends;
    /**
     * Package-private so FriendItemClickListener and SectionScrollListener can read items and
     * section positions.
     */
    InviteListAdapter friendAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View root = inflater.inflate(R.layout.ch_fragment_select_friend, container, false);

        TextView title_tv = (TextView) root.findViewById(R.id.title_tv);
        title_tv.setTypeface(Fonts.fontRegular);

        TextView cancel_tv = (TextView) root.findViewById(R.id.cancel_tv);
        cancel_tv.setTypeface(Fonts.fontRegular);
        cancel_tv.setOnClickListener(new CancelClickListener(this));

        // Created before refreshFriends runs at the end of this method, since that method clears
        // and fills it.
        friends = new ArrayList<>();

        View searchContainer = inflater.inflate(R.layout.ch_invite_header, null, false);
        searchContainer.findViewById(R.id.search_tip).setVisibility(View.GONE);
        searchEdit = (EditText) searchContainer.findViewById(R.id.edit_search);
        searchEdit.setTypeface(Fonts.fontLight);

        friendListView = (PullToRefreshListView) root.findViewById(R.id.friend_view);
        ListView listView = friendListView.getRefreshableView();
        // The header row makes list positions run ahead of adapter indexes, and the click and
        // index-bar listeners correct for that.
        listView.addHeaderView(searchContainer);
        // Starts with its own empty list, which refreshFriends fills.
        friendAdapter = new InviteListAdapter(getActivity(), new ArrayList<ListItem>(), 2);
        listView.setAdapter(friendAdapter);
        listView.setOnItemClickListener(new FriendItemClickListener(this));
        friendListView.setOnRefreshListener(new FriendsRefreshListener(this));
        listView.setOnTouchListener(new ListTouchListener(this));


        IndexSideBar sidBar = (IndexSideBar) root.findViewById(R.id.index_bar);
        // Given the inner ListView rather than the pull-to-refresh wrapper, so the header count it
        // adds is the real one.
        sidBar.setOnTouchingLetterChangedListener(new SectionScrollListener(this, listView));

        searchEdit.addTextChangedListener(new SearchTextWatcher(this));

        plusButton = (ImageButton) root.findViewById(R.id.plus_button);
        plusButton.setOnClickListener(new PlusButtonClickListener(this));

        // Runs last because it needs friends, friendAdapter and friendListView all set.
        refreshFriends();
        return root;
    }

    /**
     * Wraps each of the model's mutual friends in a FriendItem and passes the list through
     * assignSectionsAndSort before display. The adapter then gets the full list, whatever text the
     * search field holds.
     */
    public void refreshFriends() {
        friends.clear();
        for (Friend f : Model.sharedModel().mutualHash.values()) {
            FriendItem item = new FriendItem(f);
            friends.add(item);
        }

        InviteListAdapter.assignSectionsAndSort(friends);

        friendAdapter.clear();
        friendAdapter.addAll(friends);
        friendAdapter.notifyDataSetChanged();

        // Ends a pull-to-refresh animation; the first call comes from onCreateView.
        friendListView.onRefreshComplete();
    }

    /**
     * Case-insensitive match: an item is kept if its lowercased name contains the lowercased query
     * anywhere, or if getSelling of its name starts with that query. For example, the query "An"
     * becomes "an", and the name "Diana" matches by substring. A null or empty query shows every
     * friend.
     */
    final void filterFriends(String filterString) {
        ArrayList<ListItem> filteredFriends = new ArrayList<>();
        CharacterParser characterParser = CharacterParser.getInstance();

        if (TextUtils.isEmpty(filterString)) {
            // Uses the full list itself rather than a copy; it is only read by addAll below.
            filteredFriends = friends;
        } else {
            filterString = filterString.toLowerCase();
            for (ListItem item : friends) {
                if (item.getName().toLowerCase().indexOf(filterString) != -1
                        || characterParser.getSelling(item.getName()).startsWith(filterString)) {
                    filteredFriends.add(item);
                }
            }
        }

        friendAdapter.clear();
        friendAdapter.addAll(filteredFriends);
        friendAdapter.notifyDataSetChanged();
    }
}
