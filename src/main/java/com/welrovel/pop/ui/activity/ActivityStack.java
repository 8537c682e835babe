/*
 * Keeps one static, insertion-ordered list of live activities, filled and emptied by
 * BaseActivity's onCreate and onDestroy. Other code uses it to get the newest activity, find the
 * main screen, check whether a screen is open, or finish everything. Every method reads or writes
 * that single list with no locking.
 */
package com.welrovel.pop.ui.activity;

import android.app.Activity;

import java.util.ArrayList;

public class ActivityStack {
	private static final ArrayList<Activity> activities = new ArrayList<Activity>();

	public static void push(Activity activity) {
		activities.add(activity);
	}

	public static void remove(Activity activity) {
		activities.remove(activity);
	}

    public static Activity peek() {
        // The last element is the most recently created activity that is still alive. An empty
        // list gives null.
        return activities.size() == 0 ? null : activities.get(activities.size() - 1);
    }

    public static CHMainActivity findMainActivity() {
        CHMainActivity mainActivity = null;
        for (Activity activity : activities) {
            // The class must match exactly, so a subclass of CHMainActivity would not be found.
            if (activity.getClass() == CHMainActivity.class) {
                mainActivity = (CHMainActivity) activity;
                break;
            }
        }
        return mainActivity;
    }

	public static void finishOthers(Class<?> type) {
		// finish only requests destruction, and the matching onDestroy removes the entry later.
		// The list is therefore not changed while this loop runs.
		for (Activity activity : activities) {
			if (activity.getClass() != type) {
				activity.finish();
			}
		}
	}

	public static boolean isOpen(Class<?> type) {
		boolean found = false;
		for (Activity activity : activities) {
			if (activity.getClass() == type) {
				found = true;
				break;
			}
		}
		return found;
	}

    public static void exitApp() {
        for (Activity activity : activities) {
            activity.finish();
        }
        // The process is ended right after the finish requests, without waiting for the activities
        // to be destroyed.
        System.exit(0);
    }
}
