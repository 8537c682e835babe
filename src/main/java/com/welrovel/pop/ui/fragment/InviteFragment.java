/*
 * Lists address book contacts for inviting, with a search header and a letter index bar.
 * loadAdapter creates the adapter once and starts the contact export. loadContacts fills both the
 * full contacts list and the adapter, and filterContacts narrows what the adapter shows.
 * toggleContact keeps selectedCount in step with the checked rows, while updateBottomBar animates
 * the bottom bar. Tapping the bar sends invitations by SMS and through the model, or, with nothing
 * selected, moves the main pager to page 1.
 */
package com.welrovel.pop.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welrovel.pop.AppNavigator;
import com.welrovel.pop.Fonts;
import com.welrovel.pop.R;
import com.welrovel.pop.data.dao.CHAddressBookContact;
import com.welrovel.pop.model.Model;
import com.welrovel.pop.model.helper.sort.CharacterParser;
import com.welrovel.pop.ui.activity.ActivityStack;
import com.welrovel.pop.ui.activity.CHMainActivity;
import com.welrovel.pop.ui.friendlist.InviteListAdapter;
import com.welrovel.pop.ui.contact.item.ContactItem;
import com.welrovel.pop.ui.contact.item.ListItem;
import com.welrovel.pop.ui.dialog.ContactsUploadDialog;
import com.welrovel.pop.ui.helper.KeyboardHelper;
import com.welrovel.pop.ui.widget.IndexSideBar;

import java.util.ArrayList;
import java.util.List;

public class InviteFragment extends BaseFragment implements View.OnClickListener {
	ListView contactsList;
	View bottomBar;
	ImageView iconView;
	TextView doneText;
	
	private EditText searchEdit;
	private TextView searchTip;
	private TextView noDataTip;
	private TextView loadingTip;
	/**
	 * Full contact list. The adapter may hold a filtered subset of it, but shareInvites and
	 * sendSms read from this list, not from the adapter.
	 */
	private ArrayList<ListItem> contacts;
	InviteListAdapter adapter;
	
	/**
	 * Number of checked contact rows; while it is above zero, the bottom bar sends invitations.
	 */
	int selectedCount = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.ch_fragment_invite, container, false);

		doneText = (TextView) root.findViewById(R.id.bottom_title_tv);
		doneText.setText(R.string.text_done);
		doneText.setTypeface(Fonts.fontRegular);
		iconView = (ImageView) root.findViewById(R.id.icon_iv);
		iconView.setImageResource(R.drawable.icon_invite);
		iconView.setVisibility(View.GONE);
		bottomBar = root.findViewById(R.id.bottom_bar);
		bottomBar.setOnClickListener(this);
		
		noDataTip = (TextView) root.findViewById(R.id.no_data_tip);
		noDataTip.setTypeface(Fonts.fontRegular);
		
        // The search header is inflated without a parent and then added to the list as a header
        // row.
        View headersView = inflater.inflate(R.layout.ch_invite_header, null, false);
		searchEdit = (EditText) headersView.findViewById(R.id.edit_search);
		searchEdit.setTypeface(Fonts.fontLight);
		searchTip = (TextView) headersView.findViewById(R.id.search_tip);
		searchTip.setTypeface(Fonts.fontLight);
		
		contactsList = (ListView) root.findViewById(R.id.contacts_list);
		contactsList.addHeaderView(headersView);
		
		loadingTip = (TextView) root.findViewById(R.id.loading_tip);
		// While contacts load, the loading tip stands in as the empty view; updateEmptyView
		// replaces it afterwards.
		contactsList.setEmptyView(loadingTip);
		// The list has no adapter until loadAdapter runs.
		contactsList.setAdapter(null);
		contactsList.setOnItemClickListener(new InviteItemClickListener(this));
		contacts = new ArrayList<ListItem>();
		
		IndexSideBar indexBar = (IndexSideBar) root.findViewById(R.id.index_bar);
		indexBar.setOnTouchingLetterChangedListener(new SectionIndexListener(this));
		
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		
		InviteHideKeyboardTouchListener touchListener = new InviteHideKeyboardTouchListener(this);
		contactsList.setOnTouchListener(touchListener);
		
		com.growmobile.GrowMobileSDK.a_2.a("INVITE", "1");
		return root;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1000 is the request code of the SMS compose screen started in sendSmsIntent
		if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
			sendSms();
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.bottom_bar) {
			// With selections, the "invite" flag is set once so that loadContacts stops showing
			// the invite alert, and then the invitations go out.
			if (selectedCount > 0) {
	            SharedPreferences preferences = AppNavigator.appContext.getSharedPreferences((String) null, 0);
	            if (!preferences.getBoolean("invite", false)) {
	                preferences.edit().putBoolean("invite", true).commit();
	            }
	            shareInvites();
			} else {
				CHMainActivity activity = ActivityStack.findMainActivity();
				// With nothing selected, the main activity's pager is moved to page 1 instead.
				activity.pager.setCurrentItem(1, true);
			}
		}
	}
	
	public void loadAdapter() {
		// The null check makes this run once per fragment instance; later calls do nothing.
		if (adapter == null) {
			adapter = new InviteListAdapter(getActivity(), new ArrayList<ListItem>(), 1);
			contactsList.setAdapter(adapter);
			
			ContactsUploadDialog.exportContactsIfNeeded(getActivity(), new RefreshRunnable(this));
		}
	}
	
	final void loadContacts() {
		// Both lists are cleared first so that a reload does not duplicate rows.
		contacts.clear();
		adapter.clear();
		List<CHAddressBookContact> addressBook = Model.sharedModel().getContacts();
		// A null address book leaves the list empty and switches to the no-data tip.
		if (addressBook == null) {
			updateEmptyView();
		} else {
			for (CHAddressBookContact contact : addressBook) {
				ContactItem contactItem = new ContactItem(contact);
				contacts.add(contactItem);
			}
			// The model and the section sorter both get contacts before its rows are copied into
			// the adapter.
			Model.sharedModel().findSentUsers(contacts);
			InviteListAdapter.assignSectionsAndSort(contacts);
			adapter.addAll(contacts);
			adapter.notifyDataSetChanged();
			updateEmptyView();
			
			CHMainActivity activity = ActivityStack.findMainActivity();
			// A pending onboarding flag is consumed here and opens the keyboard. Otherwise the
			// invite alert appears when there are contacts and the "invite" flag is unset.
			if (activity.onboardingPending) {
				activity.onboardingPending = false;
				KeyboardHelper.showKeyboard(getActivity());
			} else {
	            SharedPreferences preferences = AppNavigator.appContext.getSharedPreferences((String) null, 0);
	            if (contacts.size() > 0 && !preferences.getBoolean("invite", false)) {
					AppNavigator.showAlert(getActivity(), 0 , R.string.text_invite_dialog, R.string.label_alerts_ok, 0, null);
	            }
			}
		}
	}
	
	
	void toggleContact(CheckBox checkbox, ListItem item) {
		// The checkbox and the item's invited state flip together, and only ContactItem rows
		// change the count. For example, with two rows checked the count is 2; unchecking one
		// makes it 1, and the bar stays open.
		boolean checked = checkbox.isChecked();
		if (checked) {
			if (item instanceof ContactItem) {
				selectedCount--;
			}
		} else {
			if (item instanceof ContactItem) {
				selectedCount++;
			}
		}
		checkbox.setChecked(!checked);
		item.setInvited(!checked);

		updateBottomBar();
	}

	final void updateBottomBar() {
		// The icon's visibility records whether the bar is open, so no animation runs when it
		// already matches; with a count of 1 and the icon visible, the method returns at once.
		boolean shallOpen = selectedCount > 0;
		if (shallOpen && iconView.getVisibility() == View.VISIBLE  || !shallOpen && iconView.getVisibility() == View.GONE) {
			return;
		}

		// The bar slides down by its own height over 250 ms, and SlideAnimationListener receives
		// shallOpen to finish the change.
		TranslateAnimation anim = new TranslateAnimation(0, 0, 0, bottomBar.getHeight());
		anim.setDuration(250);
		anim.setAnimationListener(new SlideAnimationListener(this, shallOpen));
		bottomBar.startAnimation(anim);
	}
	
	private void shareInvites() {
		ArrayList<String> phones = new ArrayList<String>();
		for (ListItem item : contacts) {
			ContactItem contactItem = (ContactItem) item;
			// Only invited contacts of type 1 contribute a phone number for a direct SMS.
			if (contactItem.isInvited() && contactItem.getType() == 1) {
				phones.add(contactItem.getPhone());
			}
		}
		if (!phones.isEmpty()) {
			// send sms directly
			String message = String.format(getString(R.string.text_share_message), Model.sharedModel().user.pop_id);
			sendSmsToList(phones, message);
		} else {
			// otherwise let the model send the invitations by SMS or e-mail
			sendSms();
		}
	}
	
	private void sendSms() {
		Model.sharedModel().sendSMSOrEmail(contacts, new ResetCallback(this, getActivity()));
	}

	final void filterContacts(String keyword) {
		ArrayList<ListItem> filtered = new ArrayList<ListItem>();

		CharacterParser parser = CharacterParser.getInstance();

		// An empty keyword restores the full list.
		if (TextUtils.isEmpty(keyword)) {
			filtered = contacts;
		} else {
			// Matching is case-insensitive: a name qualifies if it contains the keyword, or if
			// parser.getSelling of the name starts with it. For example, "AN" becomes "an" and
			// matches "Dana".
			keyword = keyword.toLowerCase();
			for (ListItem entity : contacts) {
				if (entity.getName().toLowerCase().indexOf(keyword) != -1 || parser.getSelling(entity.getName()).startsWith(keyword)) {
					filtered.add(entity);
				}
			}
		}

		// Only the adapter's contents are replaced, never contacts, so clearing the search brings
		// every row back.
		adapter.clear();
		adapter.addAll(filtered);
		adapter.notifyDataSetChanged();
	}
	
	private void updateEmptyView() {
		// The loading tip is hidden once loading ends, whether or not any contacts were found.
		loadingTip.setVisibility(View.GONE);
		if (contacts.isEmpty()) {
			contactsList.setEmptyView(noDataTip);
		} else {
			contactsList.setEmptyView(null);
		}
	}
	
	public void sendSmsToList(List<String> phones, String message) {
		// Numbers are joined with semicolons for the compose screen, so ["111","222"] gives
		// "111;222;". Only the pre-KitKat path uses this string.
		StringBuilder addresses = new StringBuilder("");
		for (int i = 0; i < phones.size(); i++) {
			addresses.append(phones.get(i)).append(";");
		}
		
		try {
			// From KitKat on, the message is sent directly and the model then sends the
			// invitations, as after the compose screen that older versions open.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				sendSmsDirect(phones, message);
				sendSms();
			} else {
				sendSmsIntent(addresses.toString(), message);
			}
		} catch	(Exception e) {
			e.printStackTrace();
			AppNavigator.showTimedAlert(getActivity(), 0, R.string.text_cant_send_sms_dialog);
		}
	}
	
	private void sendSmsDirect(List<String> phones, String message) {
		// One message per number: sendTextMessage takes a single destination address.
		for (String phone : phones) {
			SmsManager.getDefault().sendTextMessage(phone, null, message, null, null);
		}
	}
	
	private void sendSmsIntent(String addresses, String message) {
		// The compose screen receives the addresses, the body and exit_on_sent. Its result comes
		// back to onActivityResult, which then calls sendSms.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setType("vnd.android-dir/mms-sms");  
		intent.putExtra("address", addresses);
		intent.putExtra("sms_body", message);
		intent.putExtra("exit_on_sent", true);
		startActivityForResult(intent, 1000);
	}
}
