/*
 * Main-thread step after the background export: it starts the contact upload with the stored
 * activity and onDone, then dismisses the progress dialog if it is still showing.
 */
package com.welrovel.pop.ui.dialog;

class ContactsExportDoneTask implements Runnable {

	final ContactsExportTask _exportTask;

	ContactsExportDoneTask(ContactsExportTask task) {
		_exportTask = task;
	}

	@Override
	public void run() {
		try {
			ContactsUploadDialog.uploadContacts(_exportTask._exportRunnable.activity,
					_exportTask._exportRunnable.onDone);
			if (_exportTask._dialog.isShowing() && _exportTask._dialog.getWindow() != null) {
				_exportTask._dialog.dismiss();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
