/*
 * Login screen host. It installs its fragment manager into AppNavigator and, for new users, swaps
 * the phone entry fragment for profile setup. With no session id it goes back to the splash
 * screen.
 */
package com.welrovel.pop.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welrovel.pop.AppNavigator;
import com.welrovel.pop.R;
import com.welrovel.pop.model.Model;
import com.welrovel.pop.ui.fragment.login.CHPhoneFragment;
import com.welrovel.pop.ui.fragment.login.ProfileSetupFragment;
import com.welrovel.pop.ui.helper.KeyboardHelper;

public class CHLoginActivity extends BaseActivity {

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// AppNavigator's add and remove helpers act on this static manager, so it must be set
		// before the fragment calls below.
		AppNavigator.fragmentManager = getSupportFragmentManager();
		setContentView(R.layout.ch_activity_login);

		// SplashActivity.openNextScreen sets the "enterSetup" extra for new users.
		if (getIntent().getBooleanExtra("enterSetup", false)) {
			// Start with profile setup screen
			AppNavigator.addFragment(new ProfileSetupFragment());

			// Remove the phone entry screen
			CHPhoneFragment fr = (CHPhoneFragment) getSupportFragmentManager().findFragmentById(R.id.phone_fragment);
			if (fr != null) {
				AppNavigator.removeFragment(fr);
			}
		}

        // Dismiss keyboard.
        KeyboardHelper.dismissKeyboard(CHLoginActivity.this);

        // A missing session or session id means the splash screen must create one first. The
        // new-task flag is needed because the start goes through the application context, not this
        // activity.
        if (Model.sharedModel().session == null || Model.sharedModel().session.sid == null) {
            Context context = getApplicationContext();
            Intent it = new Intent(getApplicationContext(), SplashActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            finish();
            context.startActivity(it);
        }
	}

    @Override
    public void onResume() {
        super.onResume();
        // GrowMobile
        com.growmobile.GrowMobileSDK.a_2.a();
    }

    @Override
	public void onBackPressed() {
		// The keyboard is hidden only when a fragment is about to be popped, not when the activity
		// itself is left.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			KeyboardHelper.hideKeyboard(CHLoginActivity.this);
		}
		super.onBackPressed();
	}

}
