/*
 * Application startup. After the base setup it returns early in a process whose name contains
 * "com.welrovel.pop:bd". Otherwise it wires app-wide singletons in order: AppNavigator's context,
 * image loading, fonts, the GCM service, media directories and AWS, with the call stack last. It
 * also forwards three persisted error counters, one written by AppNavigator.showInitSessionError,
 * to GrowMobileSDK.a_2.a and zeroes each once sent.
 */
package com.welrovel.pop;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;

import com.app.base.BaseApplication;
import com.welrovel.pop.model.web.amazon.helper.AWSHelper;
import com.welrovel.pop.model.web.common.helper.CHPicassoHelper;
import com.welrovel.pop.service.GcmIntentService;

public class CHApplication extends BaseApplication {

	@Override
	public void onCreate() {
		super.onCreate();

		// check if service
    	int pid = android.os.Process.myPid();
    	Log.d(getClass().getName(), "pid " + pid);
    	
    	ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
    	// In a process whose name contains "com.welrovel.pop:bd", onCreate returns here and skips all
    	// app-wide setup below.
    	for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == pid) {
                  
                	if (processInfo.processName.indexOf("com.welrovel.pop:bd") != -1) {
                		Log.d(getClass().getName(), "is baidu service");
                          return;
                	}
            }
        }
    	
		// Set before the other init steps so code they run can reach AppNavigator.appContext.
		AppNavigator.appContext = getApplicationContext();

		CHPicassoHelper.init(getApplicationContext());
		this.initTypefaces();
		startGcmService(this.getApplicationContext());

		 MediaStorage.initDirectories(getApplicationContext());
		 
		 AWSHelper.init(getApplicationContext());
		 
			com.growmobile.GrowMobileSDK.a_2.a(
					this.getApplicationContext(), "YOUR_GROWMOBILE_APP_KEY",
					"YOUR_GROWMOBILE_APP_SECRET");
			
	 		SharedPreferences prefs = getSharedPreferences((String) null, Context.MODE_PRIVATE);
	 		
	 		// All three counters follow one rule: zero means nothing to send, while a positive
	 		// count such as 3 is passed as "3" and written back as 0, so it is sent once.
	 		int initSessionErrorCount = prefs.getInt("init_session_error_count", 0);
	 		if (initSessionErrorCount > 0) {
	 			com.growmobile.GrowMobileSDK.a_2.a("INIT_SESSION_ERROR", Integer.toString(initSessionErrorCount));
	 			prefs.edit().putInt("init_session_error_count", 0).commit();
	 		}

	 		int networkErrorCount = prefs.getInt("network_error_count", 0);
	 		if (networkErrorCount > 0) {
	 			com.growmobile.GrowMobileSDK.a_2.a("NETWORK_ERROR", Integer.toString(networkErrorCount));
	 			prefs.edit().putInt("network_error_count", 0).commit();
	 		}

	 		int serverErrorCount = prefs.getInt("server_error_count", 0);
	 		if (serverErrorCount > 0) {
	 			com.growmobile.GrowMobileSDK.a_2.a("SERVER_ERROR", Integer.toString(serverErrorCount));
	 			prefs.edit().putInt("server_error_count", 0).commit();
	 		}
	 		
	 		// CallController.initCallManager runs Model.init and, where calls are supported,
	 		// installs the call views and CallDelegate.
	 		CallController.initCallManager(getApplicationContext());
	}

	public void initTypefaces() {
		// Stored in the static Fonts fields for the rest of the app.
		Fonts.fontRegular = Typeface.create("sans-serif", Typeface.NORMAL);
		Fonts.fontLight = Typeface.create("sans-serif-light", Typeface.NORMAL);
		Fonts.fontCondensed = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
	}
	
	public static void startGcmService(Context appContext) {
		appContext.startService(new Intent(appContext, GcmIntentService.class));
	}
	
}
