/*
 * Wraps an API callback so results and errors reach subclasses only while their screen can show
 * them, and adds shared alerts for common failures. Each handle method first drops the call when
 * the context is a BaseActivity that is finishing or not resumed. It then calls onSuccess or
 * onFailure and may show a dialog. Server statuses are matched against the negative codes,
 * transport failures against the positive ones. A static last-error value keeps repeated session
 * and logout errors from stacking dialogs across all callbacks.
 */
package com.welrovel.pop.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.welrovel.pop.AppNavigator;
import com.welrovel.pop.R;
import com.welrovel.pop.model.api.CHRubyAPI;
import com.welrovel.pop.ui.activity.BaseActivity;
import com.welrovel.pop.util.StringUtils;

import retrofit.RetrofitError;

public abstract class BaseCallback<T> {

	public static final int Err_OK = 0;
	public static final int Err_NotModified = 1;
	public static final int Err_Retrofit = 2;
	public static final int Err_Dao = 3;
	public static final int Err_Network_Common = 4;
	public static final int Err_Network_202 = 5;

	/**
	 * Negative codes are compared with response.status from the server; positive ones arrive
	 * through handleErrorCode.
	 */
	public static final int Err_Invalid_Session = -1;
	public static final int Err_Invalid_Parameter = -2;
	public static final int Err_Force_Logout = -3;
	public static final int Err_Access_Denied = -4;
	public static final int Err_Group_Full = -5;
	public static final int Err_Email_Already_In_Use = -6;
	public static final int Err_Group_Blocked = -7;
	public static final int Err_Group_Deleted = -8;
	public static final int Err_Update_App = -9;
	public static final int Err_ReInit_Session = -10;

	/**
	 * Shared by all instances; it holds the last session or force-logout code that was already
	 * alerted.
	 */
	static int currentSystemError = 0;

	public final Context context;
	
	private boolean handleErrors;

	protected BaseCallback(Context context, boolean handleErrors) {
		this.context = context;
		this.handleErrors = handleErrors;
	}

	protected BaseCallback(Context context) {
		this(context, true);
	}

	protected abstract void onSuccess(T result);

	protected abstract void onFailure(int errorCode);

	public final void handleSuccess(T result) {
		if (context instanceof BaseActivity) {
			final BaseActivity activity = (BaseActivity) context;
			// The result is discarded, not queued, so a screen that resumes later never sees it.
			if (activity == null || activity.isFinishing() || !activity.isResumed()) {
				return;
			}
		}
		
		onSuccess(result);
	}
	
	public final void handleServerError(CHRubyAPI.BaseResponse response) {
		if (context instanceof BaseActivity) {
			final BaseActivity activity = (BaseActivity) context;
			if (activity == null || activity.isFinishing() || !activity.isResumed()) {
				return;
			}
		}
		
		final int errorCode = response.status;
		
		// Called before any alert, so subclasses see the status even for codes that also show a
		// dialog.
		onFailure(response.status);
		
		// Init-session responses report the failure but never show alerts or restart.
		if (response instanceof CHRubyAPI.InitSessionResponse) {
			// do nothing
		} else if (errorCode == Err_Invalid_Session) {
			// Example: two callbacks both get -1; the first sets the static value and shows one
			// alert, and the second returns here.
			if (currentSystemError == errorCode) {
				return;
			} else {
				currentSystemError = errorCode;
				AppNavigator.showAlert(context, 
						R.string.text_session_error_dialog_title, 
						R.string.text_session_error_dialog, 
						R.string.label_alerts_ok, 0, 
						new ErrorResetTask(this));
			}
		} else if (errorCode == Err_Invalid_Parameter) {
			// These request types get no alert here. Any type not named in this chain gets the
			// generic server dialog with a ClearCacheTask.
			if (response instanceof CHRubyAPI.SendBuzzResponse
					|| response instanceof CHRubyAPI.AnswerBuzzResponse
					|| response instanceof CHRubyAPI.WaitUploadAbHashResponse) {
				// do nothing
			} else if (response instanceof CHRubyAPI.VerifyPhoneOrEmailResponse) {
				AppNavigator.showAlert(context, R.string.text_incorrect_pin_dialog_title,
						R.string.text_incorrect_pin_dialog, 0, R.string.label_alerts_ok, null);
			} else if (response instanceof CHRubyAPI.SearchUserResponse) {
				AppNavigator.showAlert(context, R.string.text_invalid_pop_id_dialog_title, R.string.text_invalid_pop_id_dialog, 0,
						R.string.label_alerts_ok, null);
			} else if (response instanceof CHRubyAPI.ChangePopIdResponse) {
				AppNavigator.showAlert(context, R.string.text_invalid_pop_id_dialog_title, R.string.text_invalid_pop_id_dialog_2, 0,
						R.string.label_alerts_ok, null);
			} else {
				AppNavigator.showAlert(context, 
							R.string.text_server_error_dialog_title, 
							R.string.text_server_error_dialog, 
							R.string.label_alerts_ok, 0,
							new ClearCacheTask(this));
			}
		} else if (errorCode == Err_Force_Logout) {
			if (currentSystemError == errorCode) {
				return;
			} else {
				currentSystemError = errorCode;
				AppNavigator.showAlert(context, 
						R.string.text_server_error_dialog_title, 
						R.string.text_server_error_dialog, 
						R.string.label_alerts_ok, 0,
						new ResetErrorTask(this));
			}
		} else if (errorCode == Err_Email_Already_In_Use) {
			AppNavigator.showAlert(context, R.string.text_email_already_in_use_dialog_title, R.string.text_email_already_in_use_dialog, 0,
					R.string.label_alerts_ok, null);
		} else if (errorCode == Err_ReInit_Session) {
			// Restarts the app with no dialog.
			AppNavigator.resetAndRestart(this.context);
		}
	}
	
	public final void handleRetrofitError(RetrofitError err) {
		if (err != null) {
			final int errorCode = RetrofitCallback.retrieveErrorStatus(err);
			final String url = err.getUrl();
			// Blank or init-session URLs go straight to onFailure, skipping the activity check and
			// all alerts.
			if (StringUtils.isBlank(url) || url.contains("init_session")) {
				onFailure(errorCode);
			} else {
				handleErrorCode(errorCode);
			}
		}

	}

	public final void handleErrorCode(int errorCode) {
		if (context instanceof BaseActivity) {
			final BaseActivity activity = (BaseActivity) context;
			if (activity == null || activity.isFinishing() || !activity.isResumed()) {
				return;
			}
		}
		
		onFailure(errorCode);

		if (errorCode == Err_Network_Common) {
			
			// Counts failures in preferences; commit writes synchronously, so a stored 2 becomes 3
			// before the timed alert shows.
			SharedPreferences prefs = AppNavigator.appContext.getSharedPreferences((String) null, Context.MODE_PRIVATE);
			int errorCount = prefs.getInt("network_error_count", 0);
			errorCount += 1;
			prefs.edit().putInt("network_error_count", errorCount).commit();
			
			AppNavigator.showTimedAlert(context, 0, R.string.text_network_error_dialog);

		} else if ((errorCode == Err_Network_202) || (errorCode == Err_Retrofit)) {

			// Err_Network_202 and Err_Retrofit share one server-error counter and a modal alert,
			// unlike the timed network alert above.
			SharedPreferences prefs = AppNavigator.appContext.getSharedPreferences((String) null, Context.MODE_PRIVATE);
			int errorCount = prefs.getInt("server_error_count", 0);
			errorCount += 1;
			prefs.edit().putInt("server_error_count", errorCount).commit();

			AppNavigator.showAlert(context, 
					R.string.text_server_error_dialog_title, 
					R.string.text_server_error_dialog,
					R.string.label_alerts_ok, 0, new ContextTask(this));

		} 
	}

}
