/*
 * Shows a plain progress dialog and holds the static logic that uploads address-book hashes in
 * batches of ten. exportContactsIfNeeded is the entry point: it goes straight to uploadContacts
 * after a past export, otherwise it shows an alert whose OK runs ContactsExportRunnable.
 * uploadContacts builds a sorted list and calls uploadContactsBatch, which ContactsUploadCallback
 * calls again with each next start index. When the list runs out, the upload is marked done and
 * waitForUploadThenRefresh starts.
 */
package com.welrovel.pop.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import com.welrovel.pop.AppNavigator;
import com.welrovel.pop.R;
import com.welrovel.pop.data.dao.CHAddressBookContact;
import com.welrovel.pop.data.dao.CHAddressBookContactEntry;
import com.welrovel.pop.model.AddressBookHash;
import com.welrovel.pop.model.Model;
import com.welrovel.pop.ui.friendlist.InviteListAdapter;
import com.welrovel.pop.ui.contact.item.ContactItem;
import com.welrovel.pop.ui.contact.item.ListItem;

import java.util.ArrayList;
import java.util.List;

public class ContactsUploadDialog extends Dialog {
	
	  /**
	   * Retry counter read by WaitUploadCallback; it is static, so it counts across every wait in
	   * the process.
	   */
	  static int retryCount = 0;
	
	
	
	
	public ContactsUploadDialog(Context context) {
		super(context,R.style.MyDialogTheme);
	}
	
	@Override
	  protected void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  requestWindowFeature(Window.FEATURE_NO_TITLE);
		  getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		  setContentView(R.layout.ch_layout_progress_dialog);
	  }
	
	
	/**
	 * Both branches reach dismissAction: the exported path through uploadContacts, the alert path
	 * through its cancel action or, after export, ContactsExportDoneTask.
	 */
	public static void exportContactsIfNeeded(final Activity a,final Runnable dismissAction){
	SharedPreferences preferences = AppNavigator.appContext.getSharedPreferences((String)null, 0);
	    boolean exported = preferences.getBoolean("contacts_exported", false);
	    if (exported) {
			
		    uploadContacts(a, dismissAction);
		}else{
			Runnable r = new ContactsExportRunnable(a,dismissAction);
			AppNavigator.showAlertWithCancel(a,
					0,
					R.string.text_access_contacts_dialog,
					R.string.label_alerts_ok,
					0, 
					r, 
					dismissAction);
		}
	}
	
	/**
	 * Set while a batch chain is running; uploadContacts will not start a second chain while it is
	 * true.
	 */
	static boolean uploading;
	static void uploadContacts(final Activity a,final Runnable dismissAction){
		// Runs before any early return, so the caller's action happens whether or not an upload
		// starts.
		if (dismissAction!= null) {
			dismissAction.run();
		}
		SharedPreferences preferences = AppNavigator.appContext.getSharedPreferences((String)null, 0);
	    boolean uploaded = preferences.getBoolean("contacts_uploaded",false);
	    if(uploaded || uploading) return;
	    uploading = true;
	    
	    // With 25 contacts and a stored 20, only the last 5 of the sorted list are sent.
	    int uploadStartIndex = preferences.getInt("contacts_uploaded_index", 0);
	    
		// get contacts list of model 
		List<CHAddressBookContact> contacts = Model.sharedModel().getContacts();
		
		ArrayList<ListItem> contactItems = new ArrayList<ListItem>(contacts.size());
		for (CHAddressBookContact contact : contacts) {
			contactItems.add(new ContactItem(contact));
		}
		
		int len = contactItems.size();
		// Nothing to send: clears the flag without setting contacts_uploaded.
		if (uploadStartIndex >= len) {
			uploading = false;
			return;
		}
		
		// sort
		InviteListAdapter.assignSectionsAndSort(contactItems);
		
		// upload
		uploadContactsBatch(a, 0, contactItems.subList(uploadStartIndex, len), null);
	}
	
	/**
	 * index is the batch start. At or past the end, it marks the upload done, clears uploading and
	 * starts the server wait; otherwise it sends contacts[index, index+10).
	 */
	static void uploadContactsBatch(final Activity a,final int index,final List<ListItem> contacts,final Runnable dismissAction) {
		int len = contacts.size();
		if (index >= len) {
			SharedPreferences preferences = AppNavigator.appContext.getSharedPreferences((String)null, 0);
			preferences.edit().putBoolean("contacts_uploaded", true).commit();
			uploading = false;
			
			waitForUploadThenRefresh(a,dismissAction);
			
			return;
		}
		
		// 25 contacts at index 20 give 30, clipped to 25, so the final batch holds 5.
		int maxIndex = index+10;
		if (maxIndex > contacts.size()) {
			maxIndex = contacts.size();
		}
		
		List<ListItem> batchContacts = contacts.subList(index, maxIndex);
		int batchCount = batchContacts.size();

		
		ArrayList<AddressBookHash> hashArray = new ArrayList<AddressBookHash>(batchCount);
		for (ListItem item : batchContacts) {
			ContactItem contactItem = (ContactItem)item;
			AddressBookHash hash = new AddressBookHash();
			ArrayList<String> phones = new ArrayList<String>();
			ArrayList<String> emails =  new ArrayList<String>();
			
			
			hash.ab_real_name = contactItem.getName();
			List<CHAddressBookContactEntry>	entries = contactItem.getContact().getEntries();
			// A contact without entries adds no hash, yet the next start still advances by the
			// whole batch.
			if (entries == null) {
					continue;
			}
			
			
			// entry type 1 is a phone number, everything else an e-mail
			for (CHAddressBookContactEntry entry : entries){
				if (entry.getType() == 1) {
					phones.add(entry.getHash());
				}else{
					emails.add(entry.getHash());
				}
				
			}
			
			hash.ab_email_hash = (String[])emails.toArray(new String[0]);
			hash.ab_phone_hash = (String[])phones.toArray(new String[0]);
			
			hashArray.add(hash);
		}
		
		// If the activity is gone, the chain stops with contacts_uploaded unset, so a later call
		// resumes from the stored index.
		if (a == null || a.isFinishing()) {
			uploading = false;
			return;
		}
		
		ContactsUploadCallback callback = new  ContactsUploadCallback(a,maxIndex,a,contacts,dismissAction);
		Model.sharedModel().uploadAbHash((AddressBookHash[])hashArray.toArray(new AddressBookHash[0]),callback);
		
		return;
	}
	
	/**
	 * WaitUploadCallback either refreshes friends or retries through RetryWaitUploadTask.
	 */
	static void waitForUploadThenRefresh(final Activity a,final  Runnable dismissAction){
		Model model = Model.sharedModel();
		WaitUploadCallback callback = new WaitUploadCallback(a, model,dismissAction,a);
		model.waitUploadAbHash(callback);

	}
	

}
