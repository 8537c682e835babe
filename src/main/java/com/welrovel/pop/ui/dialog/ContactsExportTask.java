/*
 * Background-thread step that exports device contacts and sets contacts_exported in the package's
 * shared preferences, so later calls skip straight to upload. It then posts ContactsExportDoneTask
 * to the main handler, because the dialog must be dismissed on the UI thread.
 */
package com.welrovel.pop.ui.dialog;

import android.content.SharedPreferences;

import com.welrovel.pop.AppNavigator;
import com.welrovel.pop.model.Model;
import com.welrovel.pop.model.androidapi.ContactsHelper;

class ContactsExportTask implements Runnable {

	final ContactsExportRunnable _exportRunnable;
	final ContactsUploadDialog _dialog;

	ContactsExportTask(ContactsExportRunnable r, ContactsUploadDialog dialog) {
		_exportRunnable = r;
		_dialog = dialog;
	}

	@Override
	public void run() {
		ContactsHelper.exportContacts(AppNavigator.appContext);

		SharedPreferences preferences = AppNavigator.appContext
				.getSharedPreferences((String) null, 0);
		preferences.edit().putBoolean("contacts_exported", true).commit();
		Model.sharedModel().mainHandler.post(new ContactsExportDoneTask(this));
	}

}
