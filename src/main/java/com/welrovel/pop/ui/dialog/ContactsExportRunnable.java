/*
 * Action for the contacts-access alert's OK. It shows a ContactsUploadDialog progress spinner on
 * the UI thread, then starts a thread running ContactsExportTask, passing itself so the later
 * steps reach the activity and onDone.
 */
package com.welrovel.pop.ui.dialog;

import android.app.Activity;

final class ContactsExportRunnable implements Runnable {
    final Activity activity;
    final Runnable onDone;

    ContactsExportRunnable(Activity activity,Runnable onDone) {
	this.activity = activity;
	this.onDone = onDone;
    }

    @Override
    public void run() {
	ContactsUploadDialog progressDialog = new ContactsUploadDialog(activity);
	progressDialog.show();
	
	Thread exportThread = new Thread(new ContactsExportTask(this,progressDialog));
	exportThread.start();
	

    }
}
