/*
 * Hosts three tabs (invite, add and requests), each backed by a child fragment in its own
 * container. onCreateView wires the tab buttons and creates the child fragments. selectTab keeps
 * one button selected and one container visible, and hides the keyboard on each switch. Becoming
 * visible reloads the pending and request data, and becoming hidden resets the screen to the
 * invite tab.
 */
package com.welrovel.pop.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welrovel.pop.AppNavigator;
import com.welrovel.pop.Fonts;
import com.welrovel.pop.R;
import com.welrovel.pop.ui.helper.KeyboardHelper;

public class AddFriendsFragment extends BaseFragment implements View.OnClickListener {
	private Button inviteBtn;
	private Button addBtn;
	private Button requestBtn;
	private View inviteView;
	private View addView;
	private View requestView;
	
    private InviteFragment inviteFragment;
    private AddFriendFragment addFragment;
    private RequestFragment requestFragment;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.ch_fragment_add_friends, container, false);
		
        View backBtn = root.findViewById(R.id.left_btn);
        backBtn.setOnClickListener(this);
        
		inviteBtn = (Button) root.findViewById(R.id.invite_btn);
		inviteBtn.setOnClickListener(this);
		// The invite button starts selected, so a first tap on it changes nothing in selectTab.
		inviteBtn.setSelected(true);
		inviteBtn.setTypeface(Fonts.fontRegular);

		addBtn = (Button) root.findViewById(R.id.add_btn);
		addBtn.setOnClickListener(this);
		addBtn.setTypeface(Fonts.fontRegular);

		requestBtn = (Button) root.findViewById(R.id.request_btn);
		requestBtn.setOnClickListener(this);
		requestBtn.setTypeface(Fonts.fontRegular);
		
		inviteFragment = new InviteFragment();
		AppNavigator.addFragmentTo(inviteFragment, R.id.invite_view);

		addFragment = new AddFriendFragment();
		AppNavigator.addFragmentTo(addFragment, R.id.add_view);

		requestFragment = new RequestFragment();
		AppNavigator.addFragmentTo(requestFragment, R.id.request_view);
		
		inviteView = root.findViewById(R.id.invite_view);
		addView = root.findViewById(R.id.add_view);
		requestView = root.findViewById(R.id.request_view);

		// The request count label lives in this layout but is handed to RequestFragment so it can
		// update it; it starts hidden.
		requestFragment.countText = (TextView) root.findViewById(R.id.request_label);
		requestFragment.countText.setVisibility(View.GONE);
        return root;
	}
	
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.left_btn) {
			KeyboardHelper.hideKeyboard(getActivity());
			AppNavigator.addFragmentWithSlide(new SettingsFragment());
		} else {
			// Any other clicked id goes to selectTab, which ignores every id but the three tab
			// buttons.
			selectTab(viewId);
		}
	}

	public void selectTab(int tabId) {
		if (tabId == R.id.invite_btn) {
			// Each branch acts only when its tab isn't already selected, so repeat taps don't hide
			// the keyboard, refocus or reload again.
			if (!inviteBtn.isSelected()) {
				KeyboardHelper.hideKeyboard(getActivity());
				
				inviteBtn.setSelected(true);
				addBtn.setSelected(false);
				requestBtn.setSelected(false);

				inviteView.setVisibility(View.VISIBLE);
				addView.setVisibility(View.GONE);
				requestView.setVisibility(View.GONE);
			}
		} else if (tabId == R.id.add_btn) {
			if (!addBtn.isSelected()) {
				KeyboardHelper.hideKeyboard(getActivity());
				
				addBtn.setSelected(true);
				inviteBtn.setSelected(false);
				requestBtn.setSelected(false);

				inviteView.setVisibility(View.GONE);
				addView.setVisibility(View.VISIBLE);
				requestView.setVisibility(View.GONE);
				
				addFragment.focusInput();
			}
		} else if (tabId == R.id.request_btn) {
			if (!requestBtn.isSelected()) {
				KeyboardHelper.hideKeyboard(getActivity());
				
				requestBtn.setSelected(true);
				inviteBtn.setSelected(false);
				addBtn.setSelected(false);

				inviteView.setVisibility(View.GONE);
				addView.setVisibility(View.GONE);
				requestView.setVisibility(View.VISIBLE);
				
				// Requests are reloaded each time the request tab is entered.
				requestFragment.loadRequests();
			}
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	
		if (isVisibleToUser) {
			// addFragment is null until onCreateView runs, and the hint can arrive before that.
			// requestFragment is created at the same time, so this one check covers both.
			if (addFragment != null) {
				addFragment.loadPendingList();
				requestFragment.loadRequests();
			}
		} else if (inviteView != null) {
            selectTab(R.id.invite_btn);
		}
	}
}
