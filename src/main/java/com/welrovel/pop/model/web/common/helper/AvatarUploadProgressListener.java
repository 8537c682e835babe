/*
 * Adds up the bytes reported by each upload progress event and posts the running total to the
 * owning upload task as a percentage of the file's length.
 */
package com.welrovel.pop.model.web.common.helper;

import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;

import java.io.File;

class AvatarUploadProgressListener implements ProgressListener {
	final CHUploadAvatarTask task;
	final File file;
	private long bytesTransferred;

	AvatarUploadProgressListener(CHUploadAvatarTask task, File file) {
		this.task = task;
		this.file = file;
	}

	@Override
	public void progressChanged(ProgressEvent event) {
		this.bytesTransferred += event.getBytesTransferred();
		// The float division keeps fractions: 512 of 2048 bytes gives 0.25 * 100 = 25 rather than
		// 0.
		int progress = (int) ((float) this.bytesTransferred / file.length()
				* 100.0F);
		task.postProgress(new Integer[] { Integer
				.valueOf(progress) });
	}

}
