/*
 * Runs the call screen. One fragment owns every view in the layout, and the integer callState
 * decides which of them are shown. switchState sets that state and rebuilds visibility: 0 is the
 * home layout with the bottom bar, 1 holds a chosen friend, 2 to 6 are call steps, and 8 shows a
 * taken photo with an editable caption. onClick, handleBack and the small listener classes in this
 * package pass input on to CallController or back into switchState. Those classes read the
 * package-visible fields directly, so callState, callCaption, incomingPhoto and the caption bounds
 * are shared state. onCreateView must run before any method that touches views.
 */
package com.welrovel.pop.ui.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnDragListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.welrovel.pop.AppNavigator;
import com.welrovel.pop.CallController;
import com.welrovel.pop.Fonts;
import com.welrovel.pop.R;
import com.welrovel.pop.model.Model;
import com.welrovel.pop.model.VoidCallback;
import com.welrovel.pop.model.call.CallManager;
import com.welrovel.pop.ui.activity.ActivityStack;
import com.welrovel.pop.ui.activity.CHMainActivity;
import com.welrovel.pop.ui.friendlist.RecentListAdapter;
import com.welrovel.pop.ui.dialog.TutorialDialog;
import com.welrovel.pop.ui.helper.KeyboardHelper;
import com.welrovel.pop.ui.widget.CHViewPager;
import com.welrovel.pop.ui.widget.HorizontalListView;

/**
 * The fragment is itself the click, drag, touch and editor-action listener for its own views, and
 * each handler branches on the view id.
 */
public class CallFragment extends BaseFragment implements OnClickListener, OnDragListener, OnTouchListener,
		OnEditorActionListener {
	private CHViewPager viewPager;
	private ImageButton switchCameraButton;
	private View pageIndicator;
	private ImageView firstDot;
	private ImageView secondDot;
	private TextView missedCallCount;
	private ImageButton missedCallHitArea;
	/**
	 * Package-visible so CaptionGestureListener can use its top edge as the lower limit for
	 * dragging the caption.
	 */
	RelativeLayout callButtonLayout;

	private TextView incomingCallTip;
	View incomingCallLayout;

	EditText callCaption;
	private ImageButton photoSendButton;
	private ImageButton photoCallButton;
	private ImageButton callButton;
	private ImageButton bigCallButton;
	private ImageButton callCancelButton;
	private ImageButton callHangupButton;
	private ImageButton videoHangupButton;
	private ProgressBar callSpinner;

	private ImageButton menuButton;
	private ImageButton backButton;
	private View bottomBar;
	private View callLayoutBackground;
	private HorizontalListView recentListView;
	RecentListAdapter recentAdapter;
	private ImageButton selectButton;
	private ImageButton plusButton;

	private ImageView networkPoorIcon;

	/**
	 * Shared with PhotoResetListener and PhotoShrinkListener, which clear it and restore its scale
	 * after the shrink animation.
	 */
	ImageView incomingPhoto;
	private TextView callingLabel;
	TextView incomingName;

	private int cameraSoundId;
	private SoundPool soundPool;

	/**
	 * Caption font size in pixels, derived from the display width in onCreateView and sent with
	 * the photo so the caption can be drawn at the same size.
	 */
	private float captionTextSize;
	private GestureDetector gestureDetector;
	/**
	 * Vertical pixel offset of the caption over the photo. switchState sets it, onDrag updates it,
	 * and it is passed to CallController so the text lands where the user placed it.
	 */
	private int captionY;
	/**
	 * Drag limits for the caption. CaptionGestureListener computes them on the first scroll while
	 * minCaptionY is still 0, and onDrag clamps to them.
	 */
	float minCaptionY, maxCaptionY;
	/**
	 * Current screen state. It is read by the gesture and click handlers, so it must be set before
	 * any views change.
	 */
	int callState;
	/**
	 * Uid of the friend chosen in state 1. Back returns to state 1 with this uid, or to state 0
	 * when it is null.
	 */
	private String currentUid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ch_activity_video, container, false);
		gestureDetector = new GestureDetector(getActivity(), gestureListener);
		networkPoorIcon = (ImageView) view.findViewById(R.id.network_poor_icon);
		switchCameraButton = (ImageButton) view.findViewById(R.id.switch_camera_btn);
		switchCameraButton.setOnClickListener(this);
		incomingCallTip = (TextView) view.findViewById(R.id.incoming_call_tip);
		incomingCallTip.setTypeface(Fonts.fontRegular);
		incomingCallLayout = view.findViewById(R.id.layout_incoming_call);
		incomingCallLayout.bringToFront();
		pageIndicator = view.findViewById(R.id.page_indicator);
		firstDot = (ImageView) view.findViewById(R.id.dot1);
		secondDot = (ImageView) view.findViewById(R.id.dot2);
		missedCallCount = (TextView) view.findViewById(R.id.missed_call_count_tv);
		missedCallCount.setTypeface(Fonts.fontRegular);
		missedCallHitArea = (ImageButton) view.findViewById(R.id.missed_call_count_hit_area);
		missedCallHitArea.setOnClickListener(this);
		updateMissedCount();
		viewPager = (CHViewPager) view.findViewById(R.id.view_pager);
		viewPager.setAdapter(new CallPagerAdapter(this, getChildFragmentManager()));
		setPagerItem(0, false);
		viewPager.setPagingEnabled(true);
		viewPager.setOnPageChangeListener(new CallPageChangeListener(this));
		bottomBar = view.findViewById(R.id.bottom_bar);
		callLayoutBackground = view.findViewById(R.id.call_layout_background);
		recentListView = (HorizontalListView) view.findViewById(R.id.recent_list_view);
		recentAdapter = new RecentListAdapter(getActivity(), Model.sharedModel().recentList);
		recentListView.setAdapter(recentAdapter);
		recentListView.setOnItemClickListener(new RecentItemClickListener(this));
		menuButton = (ImageButton) view.findViewById(R.id.menu_btn);
		menuButton.setOnClickListener(this);
		backButton = (ImageButton) view.findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		plusButton = (ImageButton) view.findViewById(R.id.plus_button);
		plusButton.setOnClickListener(this);
		plusButton.setVisibility(View.GONE);
		selectButton = (ImageButton) view.findViewById(R.id.select_button);
		selectButton.setOnTouchListener(new SelectTouchListener(this));
		updateSelectButton();
		ActivityStack.findMainActivity().pager.setDispatchChildView(bottomBar);
		callCaption = (EditText) view.findViewById(R.id.call_caption);
		callCaption.setCursorVisible(false);
		callCaption.setImeOptions(EditorInfo.IME_ACTION_DONE);
		callCaption.setOnEditorActionListener(this);
		callCaption.setOnTouchListener(this);
		Point size = new Point();
		getActivity().getWindow().getWindowManager().getDefaultDisplay().getSize(size);
		// The division is on ints before widening to float, so a 1080 px wide display gives 60 px
		// and a 1000 px display gives 55 rather than 55.5. The caption height is then 2.25 times
		// that, e.g. 135 px.
		captionTextSize = size.x / 18;
		callCaption.setTextSize(TypedValue.COMPLEX_UNIT_PX, captionTextSize);
		callCaption.setHeight((int) (captionTextSize * 2.25));
		photoSendButton = (ImageButton) view.findViewById(R.id.photo_send_btn);
		photoSendButton.setOnClickListener(this);
		photoCallButton = (ImageButton) view.findViewById(R.id.photo_call_btn);
		photoCallButton.setOnClickListener(this);
		callButtonLayout = (RelativeLayout) view.findViewById(R.id.call_btn_layout);
		callButton = (ImageButton) view.findViewById(R.id.call_btn);
		callButton.setOnClickListener(this);
		bigCallButton = (ImageButton) view.findViewById(R.id.big_call_btn);
		bigCallButton.setOnClickListener(this);
		callCancelButton = (ImageButton) view.findViewById(R.id.call_cancel_btn);
		callCancelButton.setOnClickListener(this);
		callHangupButton = (ImageButton) view.findViewById(R.id.call_hangup_btn);
		callHangupButton.setOnClickListener(this);
		callSpinner = (ProgressBar) view.findViewById(R.id.call_spinner);
		videoHangupButton = (ImageButton) view.findViewById(R.id.video_hangup_btn);
		videoHangupButton.setOnClickListener(this);
		incomingName = (TextView) view.findViewById(R.id.incoming_name_tv);
		incomingName.setTypeface(Fonts.fontRegular);
		callingLabel = (TextView) view.findViewById(R.id.calling_label_tv);
		callingLabel.setTypeface(Fonts.fontRegular);
		incomingPhoto = (ImageView) view.findViewById(R.id.incoming_photo_iv);
		incomingPhoto.setOnClickListener(this);
		incomingPhoto.setOnDragListener(this);
		// Hardware volume keys now control the music stream, the same stream the shutter sound is
		// played on below.
		getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// The pool of an earlier view of this fragment is released before the new one is made.
		if (soundPool != null) {
			soundPool.release();
		}
		// Up to ten sounds can play at once on the music stream. The camera sound id is only valid
		// within this pool.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
		cameraSoundId = soundPool.load(getActivity(), R.raw.camera, 1);
		// The state and the controller are reset before switchState(0) so a recreated view always
		// starts in the home layout, whatever state the old view was in.
		callState = 0;
		CallController.resetCallState();
		switchState(0, null, null, null);
		return view;
	}

	// The push receiver is enabled while this screen is paused and disabled while it is shown.
	@Override
	public void onPause() {
		Context context = getActivity().getApplicationContext();
		ComponentName receiver = new ComponentName(context, "com.baidu.android.pushservice.PushServiceReceiver");
		PackageManager pm = context.getPackageManager();
		pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		Context context = getActivity().getApplicationContext();
		ComponentName receiver = new ComponentName(context, "com.baidu.android.pushservice.PushServiceReceiver");
		PackageManager pm = context.getPackageManager();
		pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
	}

	@Override
	public void onClick(View v) {
		// Each button is matched by its id. An id with no branch is ignored.
		int id = v.getId();
		if (id == R.id.switch_camera_btn) {
			CallManager.sharedManager().toggleCamera();
		} else if (id == R.id.back_btn) {
			KeyboardHelper.hideKeyboard(getActivity());
			KeyboardHelper.resetKeyboardState(getActivity());
			// With no friend chosen this returns home. Otherwise it returns to state 1 with the
			// name looked up again and a null bitmap, which hides the photo.
			if (currentUid == null) {
				switchState(0, null, null, null);
			} else {
				switchState(1, currentUid, Model.sharedModel()
						.getUserNameByUid(currentUid), null);
			}
		} else if (id == R.id.big_call_btn) {
			CallController.retryPendingCall();
		} else if (id == R.id.photo_send_btn) {
			// The photo view's displayed size goes along with captionY and captionTextSize, so the
			// caption can be placed relative to the photo as it appears on screen.
			CallController.sendPhotoWithText(callCaption.getText().toString(), incomingPhoto.getWidth(),
					incomingPhoto.getHeight(), captionY, captionTextSize);
		} else if (id == R.id.call_btn || id == R.id.photo_call_btn) {
			// Both call buttons send the same caption data as the send button before the pending
			// call continues.
			CallController.continuePending(callCaption.getText().toString(), incomingPhoto.getWidth(),
					incomingPhoto.getHeight(), captionY, captionTextSize);
		} else if (id == R.id.call_hangup_btn || id == R.id.video_hangup_btn || id == R.id.call_cancel_btn) {
			CallController.endCall();
		} else if (id == R.id.plus_button || id == R.id.menu_btn) {
			ActivityStack.findMainActivity().showPage(R.id.invite_btn, true);
		} else if (id == R.id.missed_call_count_hit_area) {
			// Opens page 2 of the main activity's pager.
			ActivityStack.findMainActivity().pager.setCurrentItem(2, true);
		} else if (id == R.id.incoming_photo_iv) {
			// Tapping the photo opens or closes caption editing, but only while a photo is shown
			// (state 8).
			if (callState == 8) {
				toggleCaptionEdit();
			}
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean result = false;
		// Either the Done action or an Enter key-down closes editing. The caption has focus at
		// that point, so toggleCaptionEdit takes its closing branch.
		if (actionId == EditorInfo.IME_ACTION_DONE || (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
			toggleCaptionEdit();
			result = true;
		}
		return result;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = false;
		int id = v.getId();
		event.getAction();
		// Caption touches go only to the gesture detector and are consumed, so the EditText never
		// takes focus by itself. Focus comes only through toggleCaptionEdit.
		if (id == R.id.call_caption) {
			gestureDetector.onTouchEvent(event);
			result = true;
		}
		return result;
	}

	@Override
	public boolean onDrag(View v, DragEvent event) {
		// The caption drag is started by CaptionGestureListener and received here on the photo.
		// Each position update is clamped to the drag limits, e.g. with limits 300 and 1200 a y of
		// 1500 becomes 1200. Returning true keeps the drag events coming.
		if (event.getAction() == DragEvent.ACTION_DRAG_LOCATION) {
			float y = event.getY();
			if (y > maxCaptionY) {
				y = maxCaptionY;
			} else if (y < minCaptionY) {
				y = minCaptionY;
			}
			captionY = (int) y;
			callCaption.setTranslationY(y);
		}
		return true;
	}

	/**
	 * Created at construction, so it already exists when onCreateView builds the GestureDetector.
	 */
	private SimpleOnGestureListener gestureListener = new CaptionGestureListener(this);

	/**
	 * Returns true when the back press was consumed. Any state not listed, including 0, returns
	 * false and leaves back handling to the caller.
	 */
	public boolean handleBack() {
		boolean handled = false;
		switch (callState) {
		case 1:
			handled = true;
			switchState(0, null, null, null);
			break;
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			handled = true;
			CallController.endCall();
			break;
		case 8:
			handled = true;
			// In the photo state, the first back press closes an open caption editor. A later
			// press leaves the photo the same way the back button does.
			if (getActivity().getCurrentFocus() == callCaption) {
				toggleCaptionEdit();
			} else if (currentUid == null) {
				switchState(0, null, null, null);
			} else {
				switchState(1, currentUid, Model.sharedModel()
						.getUserNameByUid(currentUid), null);
			}
			break;
		}
		return handled;
	}

	/**
	 * The direction is chosen by whether the caption has focus. Closing hides an empty caption, or
	 * slides a non-empty one back to captionY over 200 ms. Opening clears the hint and moves the
	 * caption to a third of the fragment height, e.g. 600 px in an 1800 px view. captionY is not
	 * changed on opening, so closing returns the caption to where it was dragged.
	 */
	final void toggleCaptionEdit() {
		Activity activity = getActivity();
		if (activity.getCurrentFocus() == callCaption) {
			KeyboardHelper.hideKeyboard(activity, callCaption);
			callCaption.setCursorVisible(false);
			callCaption.clearFocus();
			if (callCaption.getText().toString().length() == 0) {
				callCaption.setVisibility(View.GONE);
			} else {
				callCaption.setVisibility(View.VISIBLE);
				callCaption.animate().translationY(captionY)
						.setDuration(200);
			}
		} else {
			callCaption.setHint(null);
			callCaption.setCursorVisible(true);
			callCaption.setVisibility(View.VISIBLE);
			callCaption.requestFocus();
			KeyboardHelper.showKeyboard(activity);
			int y = getView().getHeight() / 3;
			callCaption.animate().translationY(y)
					.setDuration(200);

		}
	}

	public void updateMissedCount() {
		// This does nothing before the views exist or outside state 0, so switchState must set
		// callState before it calls this.
		if (missedCallCount == null || callState != 0) {
			return;
		}
		// The badge is shown only when missed calls exist and no call is active. It shows the list
		// size as text.
		if (Model.sharedModel().missedList.size() > 0
				&& CallManager.sharedManager().getCurrentCall() == null) {
			missedCallHitArea.setVisibility(View.VISIBLE);
			missedCallCount.setVisibility(View.VISIBLE);
			missedCallCount.setText("" + Model.sharedModel().missedList.size());
		} else {
			missedCallHitArea.setVisibility(View.GONE);
			missedCallCount.setVisibility(View.GONE);
		}
	}

	public void refreshRecentList() {
		if (recentListView == null || getActivity() == null) {
			return;
		}
		// An empty recent list is replaced by the plus button. The tutorial is only considered
		// when there are entries.
		if (Model.sharedModel().recentList.size() == 0) {
			recentListView.setVisibility(View.GONE);
			plusButton.setVisibility(View.VISIBLE);
		} else {
			recentListView.setVisibility(View.VISIBLE);
			plusButton.setVisibility(View.GONE);
			showRecentTutorial();
		}
		// A new adapter is built on every refresh. RecentItemClickListener reads recentAdapter
		// each time it is clicked, so it always uses the current one.
		recentAdapter = new RecentListAdapter(getActivity(), Model.sharedModel().recentList);
		recentListView.setAdapter(recentAdapter);
	}

	public void showRecentTutorial() {
		// The tutorial shows at most once: the main pager must be on page 1, the list visible,
		// on_boarding set and main_tutorial not yet set. main_tutorial is written right after the
		// dialog opens.
		if (ActivityStack.findMainActivity().pager.getCurrentItem() == 1 && recentListView != null
				&& recentListView.getVisibility() == View.VISIBLE) {
			SharedPreferences preferences = AppNavigator.appContext.getSharedPreferences((String) null, Context.MODE_PRIVATE);
			if (preferences.getBoolean("on_boarding", false)
					&& !preferences.getBoolean("main_tutorial", false) && Model.sharedModel().recentList.size() > 0) {
				new TutorialDialog(getActivity()).show();
				preferences.edit().putBoolean("main_tutorial", true).commit();
			}
		}
	}

	public void updateSelectButton() {
		if (selectButton == null) {
			return;
		}
		// The select button is shown only when the model's mutualHash has entries.
		if (!Model.sharedModel().mutualHash.isEmpty()) {
			selectButton.setVisibility(View.VISIBLE);
		} else {
			selectButton.setVisibility(View.GONE);
		}
	}

	public void showIncomingCall(String name, final Runnable showIncomingCallProcess) {
		// The friend's name is filled into the prompt text. Tapping the layout hides it and runs
		// the given runnable through IncomingClickListener.
		incomingCallTip.setText(String.format(getString(R.string.text_incoming_try_call_dialog), name));
		incomingCallLayout.setVisibility(View.VISIBLE);
		incomingCallLayout.setOnClickListener(new IncomingClickListener(this, showIncomingCallProcess));
	}

	public void hideIncomingCall() {
		incomingCallLayout.setVisibility(View.GONE);
		// The listener is removed too, so a hidden layout cannot run a stale runnable.
		incomingCallLayout.setOnClickListener(null);
	}

	public void showNetworkPoor() {
		// The instanceof check stops the flashing from restarting while it already runs.
		// hideNetworkPoor puts back a static drawable, which allows the next start.
		if (!(networkPoorIcon.getDrawable() instanceof AnimationDrawable)) {
			networkPoorIcon.setVisibility(View.VISIBLE);
			networkPoorIcon.setImageResource(R.anim.ch_pool_network_flash);
			AnimationDrawable drawable = (AnimationDrawable) networkPoorIcon.getDrawable();
			drawable.start();
		}
	}

	public void hideNetworkPoor() {
		networkPoorIcon.setVisibility(View.GONE);
		networkPoorIcon.setImageResource(R.drawable.icon_video_low_network);
	}

	public void animatePhotoOut(VoidCallback callback) {
		callCaption.setVisibility(View.GONE);
		photoCallButton.setVisibility(View.GONE);
		photoSendButton.setVisibility(View.GONE);
		// The caption and photo buttons are hidden first. The photo then shrinks to zero over 500
		// ms, and PhotoShrinkListener resets it and calls the callback.
		incomingPhoto.animate().scaleX(0).scaleY(0).setDuration(500)
				.setListener(new PhotoShrinkListener(this, callback));
	}

	/**
	 * The currentUid parameter shadows the field. The field is cleared in state 0 and set only in
	 * state 1, and every other state leaves it unchanged.
	 */
	public void switchState(int newState, String currentUid, String incomingName, Bitmap incomingPhotoBmp) {
		// Set first, because updateMissedCount and the gesture handlers act on callState.
		callState = newState;
		CHMainActivity main = ActivityStack.findMainActivity();
		// In state 2 the old photo stays visible while it shrinks, and PhotoResetListener then
		// clears it. In every other state the given bitmap is applied at once and hidden if null.
		if (newState != 2) {
			incomingPhoto.setImageBitmap(incomingPhotoBmp);
			if (incomingPhotoBmp == null) {
				incomingPhoto.setVisibility(View.GONE);
			} else {
				incomingPhoto.setVisibility(View.VISIBLE);
			}
		} else {
			incomingPhoto.animate().scaleX(0).scaleY(0).setDuration(500)
					.setListener(new PhotoResetListener(this));
		}
		// These views are reset in every state, and each branch below turns back on only what it
		// needs. The caption text is cleared on each change.
		backButton.setVisibility(View.GONE);
		callCaption.setVisibility(View.GONE);
		callCaption.setText("");
		callingLabel.setVisibility(View.GONE);
		// Home layout: the main pager is locked while the inner pager can still swipe.
		// updateMissedCount runs last and sees callState 0.
		if (newState == 0) {
			this.currentUid = null;
			bottomBar.setVisibility(View.VISIBLE);
			callLayoutBackground.setVisibility(View.VISIBLE);
			menuButton.setVisibility(View.VISIBLE);
			pageIndicator.setVisibility(View.GONE);
			incomingPhoto.setVisibility(View.GONE);
			incomingPhoto.setImageBitmap(null);
			this.incomingName.setVisibility(View.GONE);
			videoHangupButton.setVisibility(View.GONE);
			((View) callButton.getParent()).setVisibility(View.GONE);
			callSpinner.setVisibility(View.GONE);
			setPagerItem(0, false);
			main.pager.setPagingEnabled(false);
			viewPager.setPagingEnabled(true);
			hideNetworkPoor();
			updateMissedCount();
		} else {
			// Every other state first hides the home and call controls. A state with no branch
			// below, such as 4, keeps only the name and the empty button row.
			missedCallHitArea.setVisibility(View.GONE);
			missedCallCount.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
			callLayoutBackground.setVisibility(View.GONE);
			menuButton.setVisibility(View.GONE);
			callSpinner.setVisibility(View.GONE);
			videoHangupButton.setVisibility(View.GONE);
			pageIndicator.setVisibility(View.GONE);
			this.incomingName.setVisibility(View.VISIBLE);
			this.incomingName.setText(incomingName);
			((View) callButton.getParent()).setVisibility(View.VISIBLE);
			photoSendButton.setVisibility(View.GONE);
			photoCallButton.setVisibility(View.GONE);
			callHangupButton.setVisibility(View.GONE);
			callButton.setVisibility(View.GONE);
			bigCallButton.setVisibility(View.GONE);
			callCancelButton.setVisibility(View.GONE);
			main.pager.setPagingEnabled(true);
			viewPager.setPagingEnabled(true);
			if (newState == 8) {
				AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
				float streamVolumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				float streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				// The shutter sound follows the current music volume, e.g. level 9 of 15 gives 0.6
				// on both channels.
				float volume = streamVolume / streamVolumeMax;
				soundPool.play(cameraSoundId, volume, volume, 1, 0, 1);
				backButton.setVisibility(View.VISIBLE);
				photoSendButton.setVisibility(View.VISIBLE);
				photoCallButton.setVisibility(View.VISIBLE);
				callCaption.setHint(R.string.text_input_tap_to_add_text);
				// The caption starts two thirds of the way down, e.g. 1200 px in an 1800 px view.
				// CaptionHideTask hides the hint after 2 s if the caption is untouched.
				captionY = getView().getHeight() * 2 / 3;
				callCaption.setTranslationY(captionY);
				callCaption.setVisibility(View.VISIBLE);
				Model.sharedModel().mainHandler.postDelayed(new CaptionHideTask(this), 2000);
			} else if (newState == 2) {
				callSpinner.setVisibility(View.VISIBLE);
				callHangupButton.setVisibility(View.VISIBLE);
				callingLabel.setVisibility(View.VISIBLE);
			} else if (newState == 3) {
				callHangupButton.setVisibility(View.VISIBLE);
				callButton.setVisibility(View.VISIBLE);
				Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in);
				incomingPhoto.startAnimation(animation);
			} else if (newState == 5) {
				callButton.setVisibility(View.GONE);
				callHangupButton.setVisibility(View.VISIBLE);
				callSpinner.setVisibility(View.VISIBLE);
			} else if (newState == 6) {
				// In state 6 the inner pager is locked on page 1 with the page dots and the hangup
				// button shown.
				viewPager.setPagingEnabled(false);
				((View) callButton.getParent()).setVisibility(View.GONE);
				this.incomingName.setVisibility(View.GONE);
				pageIndicator.setVisibility(View.VISIBLE);
				videoHangupButton.setVisibility(View.VISIBLE);
				setPagerItem(1, true);
			} else if (newState == 1) {
				callLayoutBackground.setVisibility(View.VISIBLE);
				bigCallButton.setVisibility(View.VISIBLE);
				callCancelButton.setVisibility(View.VISIBLE);
				this.currentUid = currentUid;
			}
		}
	}

	public void showShareDialogIfNeeded() {
		SharedPreferences preferences = AppNavigator.appContext.getSharedPreferences((String) null, Context.MODE_PRIVATE);
		int openCount = preferences.getInt("open_count", 0);
		// A stored count of -1 turns the prompt off for good. The check is also skipped until
		// on_boarding is set.
		if (openCount == -1
				|| !preferences.getBoolean("on_boarding", false)) {
			return;
		}
		CHMainActivity main = ActivityStack.findMainActivity();
		if (main == null || main.pager == null || main.isFinishing()) {
			return;
		}
		// The count rises only while the main pager is on page 1 and no call is active. It is
		// incremented before the check, so a stored 2 becomes 3 and triggers the alert. The later
		// prompts come at 10, 30 and 100.
		if (main.pager.getCurrentItem() == 1
				&& CallManager.sharedManager().getCurrentCall() == null) {
			preferences.edit().putInt("open_count", ++openCount).commit();
			if (openCount == 3 || openCount == 10 || openCount == 30 || openCount == 100) {
				AppNavigator.showAlert(main, 0, R.string.text_share_dialog,
						R.string.label_alerts_ok, R.string.label_alerts_not_now,
						new ShareDialogTask(this, main));
			}
		}
	}

	private void setPagerItem(int item, boolean smoothScroll) {
		// Every page change made in code goes through here so the indicator dots stay in step.
		viewPager.setCurrentItem(item, smoothScroll);
		updatePagerIndicator();
	}

	public void updatePagerIndicator() {
		// The switch-camera button needs page 0 and more than one camera on the device.
		if (viewPager.getCurrentItem() == 0
				&& Camera.getNumberOfCameras() > 1) {
			switchCameraButton.setVisibility(View.VISIBLE);
		} else {
			switchCameraButton.setVisibility(View.GONE);
		}
		if (viewPager.getCurrentItem() == 0) {
			firstDot.setImageResource(R.drawable.icon_video_dot_solid);
			secondDot.setImageResource(R.drawable.icon_video_dot);
		} else {
			firstDot.setImageResource(R.drawable.icon_video_dot);
			secondDot.setImageResource(R.drawable.icon_video_dot_solid);
		}
	}
}
