/*
 * An IntentService that keeps the device's push registration current and turns incoming GCM
 * messages into notifications. On the first onCreate in the process, it reads the saved push type,
 * id, OS release and app version from default shared preferences. registerIfNeeded then either
 * starts a GcmRegistrationTask or reuses the stored registration. The registration fields are
 * static and shared with GcmRegistrationTask and GcmRetryRunnable. saveRegistration writes them
 * back to preferences and to the shared model.
 */
package com.welrovel.pop.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.baidu.android.pushservice.PushManager;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.welrovel.pop.AppNavigator;
import com.welrovel.pop.application.reciever.GcmBroadcastReceiver;
import com.welrovel.pop.model.Model;
import com.welrovel.pop.model.helper.push.PushMessageHelper;

public class GcmIntentService extends IntentService {
	/**
	 * GcmRegistrationTask reads this field to reach the application context.
	 */
	Context context;

	protected static final String TAG = GcmIntentService.class.toString();
	

	private static String pushType;
	private static String pushId;
	private static String pushOS;
	private static String pushAppVer;

	private static String appVersion;

	/**
	 * Static, so setup runs once per process even when the service is created again.
	 */
	private static boolean initialized = false;

	/**
	 * Counts scheduled GCM retries. GcmRegistrationTask stops retrying once it reaches five.
	 */
	static int retryCount = 0;

	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = getBaseContext();
		if (!initialized) {
			initialized = true;
			retryCount = 0;

			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(context);
			pushType = settings.getString("PushType", null);
			if (pushType != null) {
				pushId = settings.getString("PushId", null);
				pushOS = settings.getString("PushOS", null);
				pushAppVer = settings.getString("PushAppVer", null);
				// A partial record counts as no registration, so registerIfNeeded registers again.
				if ((pushId == null) || (pushOS == null) || (pushAppVer == null)) {
					pushType = null;
				}
			}
			try {
				PackageInfo packageInfo = getPackageManager().getPackageInfo(
						getPackageName(), 0);
				// If this lookup fails, appVersion stays null. A stored version then never equals
				// it, so registration runs again.
				appVersion = packageInfo.versionName;
			} catch (Exception e) {
				e.printStackTrace();
			}
			registerIfNeeded();
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Push messages are handled only while the app is in the background. Otherwise the intent
		// is ignored, and either way the receiver's wake lock is released.
		if (AppNavigator.isAppInBackground()) {
			Log.d(TAG, "onHandleIntent");
			Bundle extras = intent.getExtras();
			if (extras != null) {
				GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
				String type = gcm.getMessageType(intent);
				if (!extras.isEmpty() && GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(type)) {
					PushMessageHelper.notify(this, extras);
				}
			}
		}
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	protected void saveRegistration(String pushType, String key) {
		pushId = key;
		GcmIntentService.pushType = pushType;
		// Saving the current OS release and app version lets registerIfNeeded notice a later
		// system or app update.
		pushOS = Build.VERSION.RELEASE;
		pushAppVer = appVersion;

		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("PushType", GcmIntentService.pushType);
		editor.putString("PushId", pushId);
		editor.putString("PushOS", pushOS);
		editor.putString("PushAppVer", pushAppVer);
		editor.commit();
		if (GcmIntentService.pushType.equals("gcm")) {
			Model.sharedModel().setGcmRegistrationId(pushId);
		} else if (GcmIntentService.pushType.equals("baidu")) {
			Model.sharedModel().setBaiduRegistrationId(pushId);
		}
		Log.d(TAG, "new push registration, type: " + GcmIntentService.pushType + " os: "
				+ pushOS + " app: " + pushAppVer);
	}

	final void registerIfNeeded() {
		// Registration runs when nothing valid is stored, or when the OS release or app version
		// differs from the saved one. For example, a saved version that no longer matches the
		// current versionName starts a new task.
		if (pushType == null
				|| !(pushOS.equals(Build.VERSION.RELEASE))
				|| !(pushAppVer.equals(appVersion))) {
			GcmRegistrationTask task = new GcmRegistrationTask(this);
			task.execute(null, null, null);
		} else {
			Log.d(TAG, "gcm registration not needed, current type " + pushType);
			// Otherwise the stored registration is reused: a GCM id goes to the model, and a Baidu
			// registration resumes Baidu push work.
			if (pushType.equals("gcm")) {
				Model.sharedModel().setGcmRegistrationId(pushId);
			} else if (pushType.equals("baidu")) {
				PushManager.resumeWork(context.getApplicationContext());
			}
		}
	}
}
