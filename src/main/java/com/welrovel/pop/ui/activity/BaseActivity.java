/*
 * Base for every screen in this package. Each activity is registered in ActivityStack from
 * creation until destruction. It also tracks whether it is resumed, which CHMainActivity checks so
 * that it ignores back presses while in the background.
 */
package com.welrovel.pop.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.facebook.AppEventsLogger;

public class BaseActivity extends FragmentActivity {

    private boolean _isResumed;

    public boolean isActivityResumed() {
        return _isResumed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activity is pushed before super.onCreate, so it is already listed while its own
        // setup runs.
        ActivityStack.push(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.remove(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        _isResumed = true;
        // Logs 'install' and 'app activate' App Events.
        AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on pause so isActivityResumed is true only between onResume and onPause.
        _isResumed = false;
    }
}
