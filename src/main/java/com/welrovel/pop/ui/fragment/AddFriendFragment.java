/*
 * Builds the screen for finding and adding friends by their pop ID, with a header above a list
 * whose adapter starts empty. The header shows the user's own pop ID, a search field, and an edit
 * icon that opens a dialog for changing that ID. Searches and adds go through model.rubyManager
 * with the session id, and each handles its reply in a separate callback class that holds this
 * fragment. Every server call is skipped when there is no session or session id, so nothing
 * happens until a session exists.
 */
package com.welrovel.pop.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.welrovel.pop.AppNavigator;
import com.welrovel.pop.Fonts;
import com.welrovel.pop.R;
import com.welrovel.pop.model.Friend;
import com.welrovel.pop.model.Model;
import com.welrovel.pop.ui.activity.ActivityStack;
import com.welrovel.pop.ui.friendlist.FriendListAdapter;
import com.welrovel.pop.ui.helper.KeyboardHelper;
import com.welrovel.pop.util.StringUtils;

import java.util.ArrayList;

public class AddFriendFragment extends BaseFragment implements OnClickListener,
        OnEditorActionListener {
    private Model model;

    EditText popIdInput;
    ImageView editIndicator;
    FriendListAdapter adapter;
    private ListView pendingList;
    private View bottomBar;
    private TextView bottomTitle;
    TextView popIdText;

    /**
     * Package-visible slot for a Friend that other classes in this package can read or set.
     */
    Friend friend;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        model = Model.sharedModel();
        // The list starts empty and is filled only by loadPendingList's callback. The third
        // argument is 0 here and 1 in RequestFragment.
        adapter = new FriendListAdapter(getActivity(), new ArrayList<Friend>(), 0);

        View rootView = inflater.inflate(R.layout.ch_fragment_add, container, false);

        // Inflated with no parent so it can be added as a list header rather than being attached
        // to a container.
        View headerView = inflater.inflate(R.layout.ch_add_list_header, null, false);
        popIdText = (TextView) headerView.findViewById(R.id.pop_id_tv);
        popIdText.setTypeface(Fonts.fontRegular);
        // Reads the user from the shared model on each creation, so the label shows whatever pop
        // ID the model holds at that moment.
        popIdText.setText(getResources().getString(R.string.text_title_my_pop_id) + " "
                + Model.sharedModel().user.pop_id);

        editIndicator = (ImageView) headerView.findViewById(R.id.edit_indicator);
        editIndicator.setOnClickListener(this);

        popIdInput = (EditText) headerView.findViewById(R.id.edit_pop_id);
        popIdInput.setTypeface(Fonts.fontLight);
        // The keyboard shows a search action, which onEditorAction accepts as the submit signal.
        popIdInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        popIdInput.setOnEditorActionListener(this);
        KeyboardHelper.attachLengthWatcher(popIdInput, 15, null);

        bottomTitle = (TextView) rootView.findViewById(R.id.bottom_title_tv);
        bottomTitle.setText(R.string.text_done);
        bottomTitle.setTypeface(Fonts.fontRegular);
        bottomBar = rootView.findViewById(R.id.bottom_bar);
        bottomBar.setOnClickListener(this);

        TextView pendingTitle = (TextView) headerView.findViewById(R.id.pending_tip);
        pendingTitle.setTypeface(Fonts.fontLight);
        pendingList = (ListView) rootView.findViewById(R.id.pending_list);
        // The header must be added before setAdapter, because older Android versions reject
        // addHeaderView on a ListView that already has an adapter.
        pendingList.addHeaderView(headerView);
        pendingList.setAdapter(adapter);
        // Touching the list dismisses the keyboard, and item taps go to a listener that also holds
        // this fragment.
        KeyboardDismissTouchListener listener = new KeyboardDismissTouchListener(this);
        pendingList.setOnTouchListener(listener);
        pendingList.setOnItemClickListener(new PendingItemClickListener(this));

        return rootView;
    }

    /**
     * Submits a search when the keyboard action is SEARCH or the Enter key goes down. Returning
     * false lets the system apply its default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // The && operators bind tighter than ||, so the key-event checks apply only when actionId
        // is not SEARCH, and event may be null.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            String popId = v.getText().toString();
            // The length check runs first. An ID is rejected when it is empty, fails the username
            // rule, or equals the user's own ID ignoring case, so "Bob" is rejected for a user
            // whose ID is "bob".
            if (popId.length() == 0 || !StringUtils.isValidUsername(popId)
                    || popId.equalsIgnoreCase(Model.sharedModel().user.pop_id)) {
                AppNavigator.showAlert(getActivity(), R.string.text_invalid_pop_id_dialog_title,
                        R.string.text_invalid_pop_id_dialog, 0, R.string.label_alerts_ok, null);
                handled = true;
            } else if (model.session != null && model.session.sid != null) {
                model.rubyManager.searchUser(model.session.sid, popId, new SearchUserCallback(this,
                        null, popId));
                handled = true;
            }
        }

        return handled;
    }

    /**
     * Called with an ID once a search has succeeded. The result is delivered to AddFriendCallback,
     * and nothing happens without a session.
     */
    final void addFriend(String popId) {
        if (model.session != null && model.session.sid != null) {
            model.rubyManager.addUser(model.session.sid, popId, new AddFriendCallback(this, null));
        }
    }

    /**
     * Asks the server for the pending list. PendingListCallback is responsible for filling the
     * adapter.
     */
    public void loadPendingList() {
        if (model.session != null && model.session.sid != null) {
            model.rubyManager.getPendingList(model.session.sid, new PendingListCallback(this, null));
        }
    }

    /**
     * Puts the cursor in the search field and opens the keyboard, for example when the page is
     * shown.
     */
    public void focusInput() {
        popIdInput.requestFocus();
        KeyboardHelper.showKeyboard(getActivity());
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.bottom_bar) {
            // Page 1 of the main activity's pager is the same target used by the other Done bars,
            // and true makes the change scroll smoothly.
            ActivityStack.findMainActivity().pager.setCurrentItem(1,
                    true);
        } else if (viewId == R.id.edit_indicator) {
            // The header's keyboard and focus are cleared first, so the dialog's own field can
            // take the input.
            KeyboardHelper.hideKeyboard(getActivity());
            KeyboardHelper.clearFocus(getActivity());
            editIndicator.setVisibility(View.GONE);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.ch_edit_dialog, null);
            builder.setView(layout);
            // The dialog cannot be dismissed by Back or an outside tap, so it closes only through
            // OK, Cancel or the editor listener.
            builder.setCancelable(false);
            builder.setTitle(R.string.text_enter_pop_id_dialog);
            EditText textView = (EditText) layout.findViewById(R.id.pop_id_input);
            KeyboardHelper.attachLengthWatcher(textView, 15, null);
            builder.setPositiveButton(R.string.label_alerts_ok, new ConfirmDialogListener(this,
                    textView));
            builder.setNegativeButton(R.string.label_alerts_cancel, new CancelDialogListener(this,
                    textView));
            // The editor listener is attached after show() because it needs the AlertDialog that
            // show() returns.
            AlertDialog alertDialog = builder.show();
            textView.requestFocus();
            KeyboardHelper.showKeyboard(getActivity());
            textView.setOnEditorActionListener(new EditorActionListener(this, textView,
                    alertDialog));
        }
    }

    /**
     * Uses the same checks as a search but a different alert text. A valid ID is passed to the
     * model, and PopIdSavedCallback handles the outcome.
     */
    final void changePopId(String popId) {
        if (popId.length() == 0 || !StringUtils.isValidUsername(popId)
                || popId.equalsIgnoreCase(Model.sharedModel().user.pop_id)) {
            AppNavigator.showAlert(getActivity(), R.string.text_invalid_pop_id_dialog_title,
                    R.string.text_invalid_pop_id_dialog_1, 0, R.string.label_alerts_ok, null);

        } else {
            Model.sharedModel().changePopId(popId, new PopIdSavedCallback(this, getActivity()));
        }
    }
}
