/*
 * Uploads a user's avatar bitmap in the background. The constructor saves the bitmap to a file.
 * doInBackground sends that file to the user's avatar path through AWSHelper, with a listener
 * whose progress drives an optional ProgressWheel. On completion the saved file is deleted, cached
 * copies of the avatar are refreshed, and the callback gets success or error code 4, unless its
 * activity is finishing or not resumed.
 */
package com.welrovel.pop.model.web.common.helper;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.welrovel.pop.MediaStorage;
import com.welrovel.pop.model.VoidCallback;
import com.welrovel.pop.model.web.amazon.helper.AWSHelper;
import com.welrovel.pop.ui.activity.BaseActivity;
import com.welrovel.pop.ui.widget.ProgressWheel;

import java.io.File;

public class CHUploadAvatarTask extends AsyncTask<Void, Integer, Boolean> {
	private String mUid;
	private String mAvatarPathName;
	private ProgressWheel mProgressBar;
	private VoidCallback mCallBack;

	public CHUploadAvatarTask(String uid, Bitmap avatarBitmap,
			ProgressWheel progressBar, VoidCallback callBack) {
		this.mUid = uid;
		// The bitmap is written on the thread that builds the task, before execute is called.
		this.mAvatarPathName = MediaStorage.saveBitmap(avatarBitmap);
		this.mProgressBar = progressBar;
		this.mCallBack = callBack;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mProgressBar != null) {
			mProgressBar.setVisibility(View.VISIBLE);
			mProgressBar.setProgress(0);
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		final String path = AWSHelper.getInstance().createUserAvatarPath(
				mUid);
		final File file = new File(mAvatarPathName);
		boolean success = AWSHelper.getInstance().uploadImage(path, file,
				new AvatarUploadProgressListener(this, file));
		return success;
	}

	// lets the upload listener report progress to the UI thread
	void postProgress(Integer... values) {
		// publishProgress is protected in AsyncTask, so this package-level wrapper is what lets
		// the listener reach it.
		publishProgress(values);
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		// Values above 100 are clamped: 105 shows as 100.
		int percentage = progress[0] <= 100 ? progress[0] : 100;
		if (mProgressBar != null) {
			mProgressBar.setPercentageProgress(percentage);
		}
		super.onProgressUpdate(progress);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (mProgressBar != null) {
			mProgressBar.setVisibility(View.GONE);
		}
		// delete the saved file after upload completed
		try {
			File file = new File(mAvatarPathName);
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// This runs after both success and failure, so later loads fetch the avatar past the
		// caches.
		CHPicassoHelper.forceRefreshUserAvatar(mUid);

		if (mCallBack != null) {
			if (mCallBack.context instanceof BaseActivity) {
				BaseActivity context = (BaseActivity) mCallBack.context;
				// If the callback's context is an activity that is finishing or not resumed,
				// neither callback method runs. Contexts that are not activities always get a
				// callback.
				if (context == null || context.isFinishing()
						|| !context.isResumed()) {
					return;
				}
			}
			if (result) {
				mCallBack.handleSuccess();
			} else {
				mCallBack.handleErrorCode(4);
			}
		}
	}
}
