package com.welrovel.pop;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The app's start (README): the phone creates CHApplication from the manifest, launches the
 * launcher activity against the stand-in server, and once the splash has routed on prints what the
 * screen shows and saves it as target/screens/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Activity screen = Phone.launch();
        System.out.println("activity: " + screen.getClass().getName());
        if (screen instanceof FragmentActivity && ((FragmentActivity) screen).getSupportFragmentManager().getFragments() != null) {
            for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                if (f != null && f.isVisible()) {
                    System.out.println("fragment: " + f.getClass().getName());
                }
            }
        }
        System.out.println("texts:\n" + Phone.visibleTexts(screen));
        File png = Phone.screenshot(screen, "start-screen");
        System.out.println("screen saved to " + png.getAbsolutePath());
    }
}
