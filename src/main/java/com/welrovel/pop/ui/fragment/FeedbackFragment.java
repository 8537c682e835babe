/*
 * Screen for typing and sending feedback text. onResume opens the keyboard and focuses the input.
 * The send label disables itself, hides the keyboard and sends through the shared model, leaving
 * FeedbackCallback to close the screen or re-enable sending. The back button hides the keyboard
 * and pops the back stack.
 */
package com.welrovel.pop.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welrovel.pop.Fonts;
import com.welrovel.pop.R;
import com.welrovel.pop.model.Model;
import com.welrovel.pop.model.VoidCallback;
import com.welrovel.pop.ui.helper.KeyboardHelper;

public class FeedbackFragment extends BaseFragment implements View.OnClickListener {
	private EditText feedbackEdit;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.ch_fragment_feedback, container, false);
		
		View v;
		v = root.findViewById(R.id.toolbar);
		// The toolbar's id matches no branch in onClick, so the toolbar takes a tap but does
		// nothing with it.
		v.setOnClickListener(this);
		
		v = root.findViewById(R.id.left_btn);
		v.setOnClickListener(this);
		
		TextView titleTv = (TextView) root.findViewById(R.id.send_tv);
		titleTv.setTypeface(Fonts.fontRegular);
		titleTv.setOnClickListener(this);

		feedbackEdit = (EditText) root.findViewById(R.id.edit_text);
		feedbackEdit.setTypeface(Fonts.fontLight);
		KeyboardHelper.attachLengthWatcher(feedbackEdit, 480, null);
		return root;
	}
	
	@Override
	public void onResume() {
		super.onResume();

		KeyboardHelper.showKeyboard(getActivity());
		feedbackEdit.requestFocus();
	}
	
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.left_btn) {
			KeyboardHelper.hideKeyboard(getActivity());
			getFragmentManager().popBackStack();
		} else if (viewId == R.id.send_tv) {
			String text = feedbackEdit.getText().toString();
			// Empty text is ignored, so no request is sent and the send view stays enabled.
			if (text.length() != 0) {
				// Disabling the send view blocks a second send while the request is in flight.
				view.setEnabled(false);
				KeyboardHelper.hideKeyboard(getActivity());
				VoidCallback callback = new FeedbackCallback(this, getActivity(), view);
				Model.sharedModel().sendFeedback(text, callback);
			}
		}
	}
}
