/*
 * Static hub for app-wide UI actions. It holds an application context, a UI Handler and a
 * FragmentManager that other code must set; the posting and fragment helpers do nothing while
 * theirs is null. The alert helpers pick a live activity to host an AlertDialog, and the session
 * helpers chain Model.initSession, logout and reset through callback objects. showInitSessionError
 * counts failures in shared preferences, which CHApplication reads and clears on the next start.
 */
package com.welrovel.pop;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.welrovel.pop.model.CHCallback;
import com.welrovel.pop.model.Model;
import com.welrovel.pop.model.api.CHRubyAPI;
import com.welrovel.pop.ui.activity.ActivityStack;
import com.welrovel.pop.ui.activity.BaseActivity;
import com.welrovel.pop.ui.activity.CHMainActivity;
import com.welrovel.pop.ui.dialog.ContactsUploadDialog;

import java.util.List;

public class AppNavigator {
	/**
	 * Set in CHApplication.onCreate; showInitSessionError uses it without a null check.
	 */
	public static Context appContext;
	/**
	 * Target of the list-change messages; while it is null those posts are dropped.
	 */
	public static Handler uiHandler;
	/**
	 * Cleared by restartMainActivity, after which the fragment helpers do nothing until it is set
	 * again.
	 */
	public static FragmentManager fragmentManager;
	
	/**
	 * Returns true without a context. Returns false only when the top activity of the most recent
	 * task belongs to "com.welrovel.pop".
	 */
	public static boolean isAppInBackground() {
		
		boolean isInBackground = true;
		if (appContext == null) {
			return true;
		} else {
		
			ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
			// Only one entry, the most recent task, is asked for, so the check looks at a single
			// top activity.
			List< ActivityManager.RunningTaskInfo > taskInfo = am.getRunningTasks(1);	
			if(taskInfo.size() > 0) {
				String processName = taskInfo.get(0).topActivity.getPackageName();
				
				if ("com.welrovel.pop".equals(processName)) {
					return false;
				}
			}
		}
		 
		return isInBackground;
	}

	public static void postRecentListChanged() {
		if (uiHandler != null) {
			// Each post method sends its own what code (100, 101 or 102), so the handler can tell
			// them apart.
			uiHandler.obtainMessage(100).sendToTarget();
		}
	}

	public static void postMissedListChanged() {
		if (uiHandler != null) {
			uiHandler.obtainMessage(101).sendToTarget();
		}
	}
	
	public static void postFriendListChanged() {
		if (uiHandler != null) {
			uiHandler.obtainMessage(102).sendToTarget();
		}
	}
	
	public static void addFragmentWithSlide(Fragment f) {
		if(fragmentManager != null) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
			// The class name serves as both fragment tag and back-stack name, so Back pops this
			// fragment with the pop animations.
			fragmentTransaction.add(android.R.id.content, f,f.getClass().getName());
			fragmentTransaction.addToBackStack(f.getClass().getName());
			fragmentTransaction.commitAllowingStateLoss();
		}
	}
	
	public static void addFragmentPushUp(Fragment f) {
		if(fragmentManager != null) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.push_up_in, R.anim.push_up_out, R.anim.push_down_in, R.anim.push_down_out);
			
			fragmentTransaction.add(android.R.id.content, f,f.getClass().getName());
			fragmentTransaction.addToBackStack(f.getClass().getName());
			fragmentTransaction.commitAllowingStateLoss();
		}
	}
	
	public static void addFragment(Fragment f) {
		if(fragmentManager != null) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			// Unlike the slide and push-up helpers, this adds no back-stack entry, so Back does
			// not undo the add.
			fragmentTransaction.add(android.R.id.content, f);
			fragmentTransaction.commitAllowingStateLoss();
		}
	}
	
	public static void addFragmentTo(Fragment f, int resId) {
		if(fragmentManager != null) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(resId, f);
			fragmentTransaction.commitAllowingStateLoss();
		}
	}
	
	public static void removeFragment(Fragment f) {
		if(fragmentManager != null) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.remove(f);
			fragmentTransaction.commitAllowingStateLoss();
		}
	}
	
	public static void restartMainActivity(Activity activity) {
		// Cleared before restarting so later fragment calls do not reach the finishing activity's
		// manager.
		fragmentManager = null;
		Intent restartIntent = new Intent(activity, CHMainActivity.class);
		activity.startActivity(restartIntent );
		activity.finish();
	}
	
	public static void showAlert(Context context, int title, int message, int okText, int cancelText, Runnable onOK) {
		
		showAlertWithCancel(context, title, message, okText, cancelText, onOK, null);
	}
	
	/**
	 * An Activity context hosts the dialog unless it is finishing; any other context is swapped
	 * for the top of ActivityStack, which must also be resumed. In either failing case, or with a
	 * null context, nothing is shown.
	 */
	public static void showAlertWithCancel(Context context, int title, int message, int okText, int cancelText, Runnable onOK, Runnable onCancel) {

		Context alertContext;

		if (context != null) {
			if (context instanceof Activity) {
				alertContext = context;
				Activity alertActivity = (Activity) alertContext;
				if (alertActivity == null || alertActivity.isFinishing()) {
					return;
				}

			} else {
				alertContext = ActivityStack.peek();
				BaseActivity alertActivity = (BaseActivity) alertContext;

				if (alertActivity == null || alertActivity.isFinishing()
						|| !alertActivity.isResumed()) {
					return;
				}
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(alertContext);

			// Ids of 0 or less leave that part out, so showAlert with cancelText 0 gives a
			// one-button dialog.
			if (message > 0) {
				builder.setMessage(message);
			}

			if (title > 0) {
				builder.setTitle(title);
			}

			if (okText > 0) {
				// The message id, not the title, goes to the positive listener, which compares it
				// with the contacts-access text.
				builder.setPositiveButton(okText, new AskContactsClickListener(
						message, onOK));
			}

			if (cancelText > 0) {
				builder.setNegativeButton(cancelText,
						new ActionDialogClickListener(message, onCancel));
			}

			builder.show();
		}
	}
	
	public static void showMessageAlert(Context context, int title, String message, int okText, int cancelText, Runnable onOK) {

		Context alertContext;

		if (context != null) {
			if (context instanceof Activity) {
				alertContext = context;
				Activity alertActivity = (Activity) alertContext;
				if (alertActivity == null || alertActivity.isFinishing()) {
					return;
				}

			} else {
				alertContext = ActivityStack.peek();
				BaseActivity alertActivity = (BaseActivity) alertContext;

				if (alertActivity == null || alertActivity.isFinishing()
						|| !alertActivity.isResumed()) {
					return;
				}
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(alertContext);

			// The message here is a plain string, and null leaves it out.
			if (message != null) {
				builder.setMessage(message);
			}

			if (title > 0) {
				builder.setTitle(title);
			}

			if (okText > 0) {
				// Unlike showAlertWithCancel, no Runnable is attached to the negative button.
				builder.setPositiveButton(okText, new RunnableClickListener(onOK));
			}

			if (cancelText > 0) {
				builder.setNegativeButton(cancelText, new DismissClickListener());
			}

			builder.show();
		}
	}

	/**
	 * Like the other alerts but without buttons; it dismisses itself after 2000 ms.
	 */
	public static void showTimedAlert(Context context, int title, int message) {

		Context alertContext = null;

		if (context != null) {
			if (context instanceof Activity) {
				alertContext = context;
				Activity alertActivity = (Activity) alertContext;
				if (alertActivity == null || alertActivity.isFinishing()) {
					return;
				}

			} else {
				alertContext = ActivityStack.peek();
				BaseActivity alertActivity = (BaseActivity) alertContext;
				if (alertActivity == null || alertActivity.isFinishing()
						|| !alertActivity.isResumed()) {
					return;
				}
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(alertContext);

			if (title > 0) {
				builder.setTitle(title);
			}

			if (message > 0) {
				builder.setMessage(message);
			}

			AlertDialog alertDialog = builder.show();

			// new Handler() binds to the calling thread's Looper, so this must be called on a
			// thread that has one.
			Handler dismissHandler = new Handler();
			Runnable dismissRunnable = new DismissDialogRunnable(alertDialog);

			dismissHandler.postDelayed(dismissRunnable, 2000);
		}
	}

	static void showInitSessionError(Context context, int message, CHCallback<CHRubyAPI.InitSessionResponse> callback) {
		
 		// Adds one to a persistent failure count on each call; CHApplication passes it on at the
 		// next start and resets it to 0. Two failures before a restart leave it at 2.
 		SharedPreferences prefs = appContext.getSharedPreferences((String) null, Context.MODE_PRIVATE);
 		int errorCount = prefs.getInt("init_session_error_count", 0);
 		
		prefs.edit().putInt("init_session_error_count", errorCount + 1).commit();
 		
		// Title 0 and cancel 0 leave only the retry button, whose SessionCheckRunnable gets the
		// same context and callback.
		showAlert(context, 0 , message, R.string.label_alerts_retry, 0, new SessionCheckRunnable(context, callback));
	}

	public static void initSession(final Context context, final CHCallback<CHRubyAPI.InitSessionResponse> callback) {

		final Model model = Model.sharedModel();

		// The caller's callback is wrapped in InitSessionCallback along with the context and
		// model.
		model.initSession(context, new InitSessionCallback(context, model, callback));
	}
	
	public static void logout(Context context, boolean showDialog) {
		// Stays null when showDialog is false and is handed to the logout callback either way.
		ContactsUploadDialog dialog = null;
		if (showDialog) {
			dialog = new ContactsUploadDialog(context);
			dialog.show();
		}
		
		Model.sharedModel().logout(new DismissOnSuccessCallback(context, dialog));
	}
	
	public static void resetAndRestart(Context context) {

		Model model = Model.sharedModel();
		// Model state is reset before the new session starts; its result goes to
		// SessionRouteCallback.
		model.reset();
		
		initSession(context, new SessionRouteCallback(context, model));
		
	}
}
