/*
 * Requests a GCM registration id off the main thread, then either saves it through the owning
 * service or schedules a retry. After five retries it falls back to Baidu push.
 */
package com.welrovel.pop.service;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushManager;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.welrovel.pop.model.Model;
import com.welrovel.pop.util.ChannelPreferences;

import java.io.IOException;

class GcmRegistrationTask extends AsyncTask<Void, Void, String> {
	final GcmIntentService service;

	GcmRegistrationTask(GcmIntentService service) {
		this.service = service;
	}

	@Override
	protected String doInBackground(Void... v) {
		return fetchGcmToken(v);
	}

	@Override
	protected void onPostExecute(String gcmToken) {
		onRegistrationResult(gcmToken);
	}

	protected String fetchGcmToken(Void... params) {
		String regid = null;
		try {
			Context ctx = service.context.getApplicationContext();
			GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(ctx);

			// A failed request throws IOException and leaves regid null, which sends the result
			// down the retry path.
			regid = gcm.register("YOUR_GCM_SENDER_ID");
		} catch (IOException e) {
			Log.d(GcmIntentService.TAG, "google gcm registration Error:" + e.getMessage());
		}
		return regid;
	}

	protected void onRegistrationResult(String key) {
		if (key != null) {
			service.saveRegistration("gcm", key);
		} else {
			// The delay grows linearly: the first retry waits 1000 ms and the fifth waits 5000 ms.
			// Each retry calls registerIfNeeded, which starts a new task if registration is still
			// needed.
			if (GcmIntentService.retryCount < 5) {
				++GcmIntentService.retryCount;
				Runnable runnable = new GcmRetryRunnable(this);
				Model.sharedModel().asyncHandler.postDelayed(runnable, (GcmIntentService.retryCount) * 1000);
			} else {
				String cId = ChannelPreferences.getChannelId(service.context
						.getApplicationContext());
				// A stored channel id is saved as the "baidu" registration. Without one, push work
				// is started with the API key instead.
				if (!TextUtils.isEmpty(cId)) {
					service.saveRegistration("baidu", cId);
					PushManager.resumeWork(service.context.getApplicationContext());
				} else {
					PushManager.startWork(service.context.getApplicationContext(), 0, "YOUR_BAIDU_API_KEY");
				}
			}
		}
	}
}
