/*
 * Main screen: a three-page pager with AddFriendsFragment at 0, CallFragment at 1 and
 * MissedCallFragment at 2, opening on page 1. On create it publishes its fragment manager and a
 * MainHandler through AppNavigator, so other code can post refresh messages to it. Each resume
 * restarts call video, schedules a server sync, may show a one-time onboarding prompt, handles
 * push extras left by SplashActivity, and schedules a share-dialog check. Pause suspends the call
 * and hides the keyboard, and every lifecycle event is forwarded to Facebook's UiLifecycleHelper.
 */
package com.welrovel.pop.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.welrovel.pop.AppNavigator;
import com.welrovel.pop.R;
import com.welrovel.pop.model.Model;
import com.welrovel.pop.model.call.CallManager;
import com.welrovel.pop.ui.fragment.AddFriendsFragment;
import com.welrovel.pop.ui.fragment.CallFragment;
import com.welrovel.pop.ui.fragment.InviteFragment;
import com.welrovel.pop.ui.fragment.MissedCallFragment;
import com.welrovel.pop.ui.helper.KeyboardHelper;
import com.welrovel.pop.ui.helper.PushNotificationHelper;
import com.welrovel.pop.ui.widget.CHViewPager;
import com.facebook.UiLifecycleHelper;

public class CHMainActivity extends BaseActivity {

	public CHViewPager pager;
	public MainPagerAdapter adapter;
	/**
	 * Set by OnboardingRunnable, and cleared by PageChangeListener when any page other than 0 is
	 * selected.
	 */
	public boolean onboardingPending;

    public UiLifecycleHelper facebookHelper;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

        facebookHelper = new UiLifecycleHelper(this, null);
        facebookHelper.onCreate(icicle);

		FragmentManager fm = getSupportFragmentManager();
		AppNavigator.uiHandler = new MainHandler(this);
		AppNavigator.fragmentManager = fm;
		AppNavigator.fragmentManager.addOnBackStackChangedListener(new BackStackListener(this));

		setContentView(R.layout.ch_activity_main);

		pager = (CHViewPager) findViewById(R.id.view_pager);
		// MainPagerAdapter's constructor calls pager.setSwipeRightEnabled, so pager must be
		// assigned before the adapter is built.
		adapter = new MainPagerAdapter(this, fm);
		pager.setAdapter(adapter);
		pager.setCurrentItem(1);
		// A limit of 3 keeps all three page fragments attached, even from page 0 or page 2, which
		// are two pages from the far end.
		pager.setOffscreenPageLimit(3);
		pager.setOnPageChangeListener(new PageChangeListener(this));

		onboardingPending = false;

        // Same session check as the login screen. A missing session id sends the user back to the
        // splash screen, which creates one.
        if (Model.sharedModel().session == null || Model.sharedModel().session.sid == null) {
            Context context = getApplicationContext();
            Intent it = new Intent(getApplicationContext(), SplashActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            finish();
            context.startActivity(it);
        }
	}

	@Override
	public void onBackPressed() {
		// only the visible activity can handle the back pressed.
		// this prevents actions on activities in the background.
		if (isActivityResumed()) {
			// The call fragment gets the press first, and the pager logic below runs only if it
			// declines.
			if (!getMainFragment().handleBack()) {
				// Jump to recent UI, not exit app.
				if (pager.getCurrentItem() != 1 && getSupportFragmentManager().getBackStackEntryCount() == 0) {
					pager.setCurrentItem(1, true);
				} else {
					// Exit app.
					super.onBackPressed();
				}
			}
		}
	}

	/** Called when an OnActivityResult is received. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// CHLoginActivity also writes this static field, so it is set again here before results
		// reach the fragments.
		AppNavigator.fragmentManager = getSupportFragmentManager();
		super.onActivityResult(requestCode, resultCode, data);
		facebookHelper.onActivityResult(requestCode, resultCode, data,
			new DialogCallback(this));
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        facebookHelper.onDestroy();
    }

    /** Called when the state should be saved. */
    @Override
    public void onSaveInstanceState(Bundle icicle) {
        // The flag is saved only while page 0 is showing, so onRestoreInstanceState knows to
        // reload the InviteFragment adapter.
        if (icicle != null && pager.getCurrentItem() == 0) {
            icicle.putBoolean("contactsLoaded", true);
        }
        super.onSaveInstanceState(icicle);
        facebookHelper.onSaveInstanceState(icicle);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean("contactsLoaded", false)) {
                InviteFragment fragment = (InviteFragment) getSupportFragmentManager().findFragmentById(R.id.invite_view);
                if (fragment != null) {
                    fragment.loadAdapter();
                }
            }
        }
    }

    @Override
	public void onPause() {
		// These steps run before super.onPause, so video and the call are suspended while the
		// activity is still in its paused transition.
		KeyboardHelper.dismissKeyboard(this);

		// App is suspended, let's disable the video.
		CallManager.sharedManager().disableVideo();
		CallManager.sharedManager().suspend();

		super.onPause();
        facebookHelper.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
        facebookHelper.onResume();

		// App is back on, re-enable the video.
		CallManager.sharedManager().resume();
		CallManager.sharedManager().enableVideo();

		// Refresh data from server.
		final Model model = Model.sharedModel();
        // The sync is posted 500 ms ahead on the model's handler instead of running inside
        // onResume.
        model.mainHandler.postDelayed(new SyncRunnable(this, model), 500);

        final SharedPreferences settings = getSharedPreferences((String) null, 0);
        boolean onboarded = settings.getBoolean("on_boarding", false);
        // Both dialog answers commit "on_boarding" as true. The prompt therefore repeats on every
        // resume until the user answers it once.
        if (!onboarded) {
            AppNavigator.showAlertWithCancel(
                this,
                0,
                R.string.text_on_boarding_dialog,
                R.string.label_alerts_yes,
                R.string.label_alerts_no,
                new OnboardingRunnable(this, settings),
                new ShowFirstPageRunnable(this, settings)
            );
        }

        // SplashActivity.routeNext stores launch extras here. If the call fragment has no view
        // yet, delivery is retried once after 1000 ms.
        if (PushNotificationHelper.pendingExtras != null) {
            if (getMainFragment().getView() != null) {
                PushNotificationHelper.handlePendingPush(this);
            } else {
                // Wait 1 second for home fragment finish initializing.
                model.mainHandler.postDelayed(new RegisterActivityRunnable(this, this), 1000);
            }
        }

        // The share-dialog check runs 5000 ms after each resume (see ResumeRunnable).
        model.mainHandler.postDelayed(new ResumeRunnable(this), 5000);

        // GrowMobile
        com.growmobile.GrowMobileSDK.a_2.a();
	}

	/**
	 * Moves to page 0, animated when cancelToMain is true, and selects the tab whose view id is
	 * given in the page-0 fragment. getItem returns the cached fragment or creates one.
	 */
	public void showPage(int id, boolean cancelToMain) {
		pager.setCurrentItem(0, cancelToMain);
		AddFriendsFragment recentFr = (AddFriendsFragment) adapter.getItem(0);
		if (recentFr != null) {
			recentFr.selectTab(id);
		}
	}

	public CallFragment getMainFragment() {
		// getItem returns the instance the adapter last attached, or creates a new, unattached
		// CallFragment if none exists yet.
		return (CallFragment) adapter.getItem(1);
	}

	public void showRequests() {
		showPage(R.id.request_btn, false);
	}

	public void refreshMissed() {
		// Acts only while page 1 is showing. Example: with 0 missed calls, swiping right to page 2
		// is disabled; with 1 or more it is enabled.
		if (pager.getCurrentItem() == 1) {
			getMainFragment().updateMissedCount();
			if (Model.sharedModel().missedList.size() == 0) {
				pager.setSwipeRightEnabled(false);
			} else {
				pager.setSwipeRightEnabled(true);
			}
			((MissedCallFragment) adapter.getItem(2)).refreshMissed();
		}
	}
}
