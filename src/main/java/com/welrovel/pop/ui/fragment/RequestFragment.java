/*
 * Lists incoming friend requests under a search header and shows their number on a badge. It keeps
 * the full list in requests and what is displayed in the adapter, which typing filters by name.
 * Deletions go through removeRequest or DeleteRequestCallback, which update both lists and the
 * count.
 */
package com.welrovel.pop.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welrovel.pop.Fonts;
import com.welrovel.pop.R;
import com.welrovel.pop.model.Friend;
import com.welrovel.pop.model.Model;
import com.welrovel.pop.model.helper.sort.CharacterParser;
import com.welrovel.pop.ui.activity.ActivityStack;
import com.welrovel.pop.ui.friendlist.FriendListAdapter;

import java.util.ArrayList;

public class RequestFragment extends BaseFragment implements OnClickListener {
    private Model model;

    private ListView requestList;
    private EditText searchInput;
    private View bottomBar;
    private TextView bottomTitle;

    FriendListAdapter adapter;
    ArrayList<Friend> requests;

    public TextView countText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        model = Model.sharedModel();
        // Starts empty and apart from requests. The displayed rows are copied in by
        // filterRequests.
        adapter = new FriendListAdapter(getActivity(), new ArrayList<Friend>(), 1);

        View rootView = inflater.inflate(R.layout.ch_fragment_request, container, false);

        View header = inflater.inflate(R.layout.ch_invite_header, null, false);
        // The search tip is hidden on this screen, unlike in the invite header this layout comes
        // from.
        header.findViewById(R.id.search_tip).setVisibility(View.GONE);
        searchInput = (EditText) header.findViewById(R.id.edit_search);
        searchInput.setTypeface(Fonts.fontLight);

        bottomTitle = (TextView) rootView.findViewById(R.id.bottom_title_tv);
        bottomTitle.setText(R.string.text_done);
        bottomTitle.setTypeface(Fonts.fontRegular);
        bottomBar = rootView.findViewById(R.id.bottom_bar);
        bottomBar.setOnClickListener(this);

        requestList = (ListView) rootView.findViewById(R.id.request_list);
        requestList.addHeaderView(header);
        requestList.setAdapter(adapter);
        // Created fresh here, so requests is empty until FriendListCallback fills it.
        requests = new ArrayList<Friend>();
        // Row taps open the delete action sheet, and list touches hide the keyboard.
        requestList.setOnItemClickListener(new RequestItemClickListener(this));
        HideKeyboardTouchListener listener = new HideKeyboardTouchListener(this);
        requestList.setOnTouchListener(listener);

        // Each text change refilters the list.
        searchInput.addTextChangedListener(new SearchTextWatcher(this));

        return rootView;
    }

    /**
     * countText is public and not assigned in this class, so it must be set before this runs. An
     * empty list hides the badge; otherwise it shows the size, for example "3".
     */
    final void updateCount() {
        if (requests.isEmpty()) {
            countText.setVisibility(View.GONE);
        } else {
            countText.setText(String.valueOf(requests.size()));
            countText.setVisibility(View.VISIBLE);
        }
    }
    
    public void loadRequests() {
        if (model.session != null && model.session.sid != null) {
            // Nothing happens without a session. FriendListCallback receives the result.
            model.rubyManager.getRequestList(model.session.sid, new FriendListCallback(this, null));
        }
    }

    /**
     * An empty or null keyword shows every request. Otherwise a request matches if its lowercased
     * name contains the keyword, or if getSelling(name) starts with it. For example, "an" matches
     * "Joan".
     */
    void filterRequests(String keyword) {
        ArrayList<Friend> filterList = new ArrayList<Friend>();
        CharacterParser characterParser = CharacterParser.getInstance();

        if (TextUtils.isEmpty(keyword)) {
            filterList = requests;
        } else {
            keyword = keyword.toLowerCase();

            for (Friend user : requests) {
                if (user.name.toLowerCase().indexOf(keyword) != -1
                        || characterParser.getSelling(user.name).startsWith(keyword)) {
                    filterList.add(user);
                }
            }
        }
        // The adapter's contents are replaced rather than merged, so repeated filtering does not
        // pile up rows.
        adapter.clear();
        adapter.addAll(filterList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Both lists and the badge are updated together, so the display and the count agree.
     */
    public void removeRequest(Friend friend) {
        requests.remove(friend);
        adapter.remove(friend);
        adapter.notifyDataSetChanged();
        updateCount();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.bottom_bar) {
            ActivityStack.findMainActivity().pager.setCurrentItem(1,
                    true);
        }
    }
}
