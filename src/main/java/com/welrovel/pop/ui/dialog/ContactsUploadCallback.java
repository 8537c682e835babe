/*
 * Completion callback for one batch of contact hashes. On success, it stores index, the end of the
 * batch just sent, as contacts_uploaded_index, then asks ContactsUploadDialog for the next batch
 * starting there, so batches chain one after another. On failure, it clears the uploading flag so
 * a later uploadContacts can start again, and runs onDone if set.
 */
package com.welrovel.pop.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.welrovel.pop.AppNavigator;
import com.welrovel.pop.model.VoidCallback;

import java.util.List;

final class ContactsUploadCallback extends VoidCallback {
    final int index;
    final Activity activity;
    final List contacts;
    final Runnable onDone;

    ContactsUploadCallback(Context autoCancelWith, int index,
	    Activity activity,List contacts,Runnable onDone) {
	super(autoCancelWith);
	this.index = index;
	this.activity = activity;
	this.contacts = contacts;
	this.onDone = onDone;
    }

    @Override
    protected void onSuccess() {
	SharedPreferences preferences = AppNavigator.appContext.getSharedPreferences((String)null, 0);
    preferences.edit().putInt("contacts_uploaded_index", index).commit();
    
    ContactsUploadDialog.uploadContactsBatch(activity, index, contacts,onDone);
    }

    @Override
    protected void onFailure(int errorCode) {
    	ContactsUploadDialog.uploading = false;
    	
    	if (onDone != null) {
    		onDone.run();
		}
    }
}
