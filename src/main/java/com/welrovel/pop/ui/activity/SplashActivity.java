/*
 * Launch screen that sizes a logo and then decides the next screen on every resume. Launch extras
 * are kept for CHMainActivity as pending push data. With an existing session it either opens the
 * next screen at once or simply closes if a main activity is already alive. Otherwise it waits 500
 * ms, after which SplashRunnable creates a session and InitSessionCallback passes the result to
 * openNextScreen.
 */
package com.welrovel.pop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welrovel.pop.AppNavigator;
import com.welrovel.pop.R;
import com.welrovel.pop.model.Model;
import com.welrovel.pop.ui.helper.PushNotificationHelper;
import com.welrovel.pop.ui.helper.image.BitmapHelper;

public class SplashActivity extends BaseActivity {
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.c.a.d.a(this);
        setContentView(R.layout.activity_splash);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        ImageView splashImageView = (ImageView) findViewById(R.id.splash);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) splashImageView.getLayoutParams();
        // The logo spans the full screen width with a height of half that width. For example, 1080
        // px wide gives 1080 by 540.
        layoutParams.width = dm.widthPixels * 1;
        layoutParams.height = (int) (dm.widthPixels * 0.5);
        splashImageView.setLayoutParams(layoutParams);
        splashImageView.setImageBitmap(BitmapHelper.decodeResource(this, R.drawable.logo_splash));
    }

    @Override
    protected void onResume() {
        super.onResume();
        routeNext();
    }

    private void routeNext() {
        // Keep launch extras for the main screen.
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // Extras are stored before the session check, so the main screen can handle them
            // whichever route follows.
            PushNotificationHelper.pendingExtras = intent.getExtras();
            if (Model.sharedModel().session != null && Model.sharedModel().session.sid != null) {
                CHMainActivity mainActivity = ActivityStack.findMainActivity();
                if (mainActivity == null) {
                    // An existing session means this is not a new user, so false is passed.
                    openNextScreen(false);
                } else {
                    // main activity is already open, just close splash
                    finish();
                }
                return;
            }
        }
        handler.postDelayed(new SplashRunnable(this), 500);
    }

    // A pause within the delay cancels it; the next resume routes again.
    @Override
    protected void onPause() {
        super.onPause();
        // A null token matches every callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    final void openNextScreen(boolean isNewUser) {
        // Returning users who are logged in go to the main screen, and everyone else goes to
        // login. Example: logged in with isNewUser true opens CHLoginActivity with "enterSetup",
        // which starts profile setup.
        Class target = Model.sharedModel().isLoggedIn() && !isNewUser ?
            CHMainActivity.class : CHLoginActivity.class;
        Intent it = new Intent(this, target);
        if (isNewUser) {
            it.putExtra("enterSetup", true);
        }
        // Finishing first keeps the splash screen from staying under the next screen.
        finish();
        startActivity(it);
    }
}
