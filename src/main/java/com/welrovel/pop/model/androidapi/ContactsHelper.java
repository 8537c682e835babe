/*
 * Validates phone numbers and e-mail addresses, and copies the device address book into the app's
 * storage with a hash for every phone and e-mail. exportContacts first reads all contacts into an
 * ordered map keyed by contact id, then addEntries makes two passes, one over phone data and one
 * over e-mail data, attaching each value to its contact. Finally the model receives the contacts
 * and their entry lists in one call. Phone numbers are handled with libphonenumber, and hashes are
 * lowercase hexadecimal SHA-1.
 */
package com.welrovel.pop.model.androidapi;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Patterns;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.welrovel.pop.data.dao.CHAddressBookContact;
import com.welrovel.pop.data.dao.CHAddressBookContactEntry;
import com.welrovel.pop.model.Model;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Phone and e-mail checks, and the export of the device's address book into the app's database.
 */
public class ContactsHelper {

    /**
     * The number in E.164 ("+15551234567"), read in the device's country when it has no country
     * code; null when it is no valid number.
     */
    public static String convertPhoneToServerFormat(String rawPhone) {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        try {
            // A number that begins with + keeps its own country code; only one without it depends
            // on the locale, so the same local digits can give different results on devices set to
            // different countries.
            Phonenumber.PhoneNumber number = util.parse(rawPhone, Locale.getDefault().getCountry());
            // Parsing succeeds for many strings that are no real number, so validity is checked
            // separately; an invalid number returns null just like one that failed to parse.
            if (util.isValidNumber(number)) {
                return util.format(number, PhoneNumberUtil.PhoneNumberFormat.E164);
            }
        } catch (NumberParseException e) {
            // not a phone number
        }
        return null;
    }

    public static boolean isValidPhoneNumber(String rawPhone, String isoCode) {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        try {
            // Here the caller gives the region instead of the device locale, and a parse failure
            // counts as invalid.
            return util.isValidNumber(util.parse(rawPhone, isoCode));
        } catch (NumberParseException e) {
            return false;
        }
    }

    public static boolean checkEmailValid(String email) {
        // matches() requires the whole string to fit the pattern, not just a part of it; a null
        // email throws instead of returning false.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Reads every contact with its phones (type 1) and e-mails (type 2) and saves them through the
     * model. Each entry carries the hash the server matches users by: SHA-1 of the server-format
     * phone, or of the trimmed lowercase e-mail. Runs on a worker thread.
     */
    public static void exportContacts(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // Insertion order is kept so the saved list follows the order in which the Contacts
        // provider returned the contacts.
        LinkedHashMap<Long, CHAddressBookContact> contacts = new LinkedHashMap<Long, CHAddressBookContact>();
        HashMap<CHAddressBookContact, List<CHAddressBookContactEntry>> entries = new HashMap<CHAddressBookContact, List<CHAddressBookContactEntry>>();

        Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 0 is _ID and column 1 DISPLAY_NAME, as listed in the projection.
                CHAddressBookContact contact = new CHAddressBookContact(cursor.getLong(0), cursor.getString(1));
                contacts.put(contact.getId(), contact);
                // Every contact starts with an empty list, so contacts without any phone or e-mail
                // are still saved and addEntries can append without checking for a missing list.
                entries.put(contact, new ArrayList<CHAddressBookContactEntry>());
            }
            cursor.close();
        }
        // Phones are read before e-mails, so within each contact's list the phone entries come
        // first.
        addEntries(resolver, ContactsContract.CommonDataKinds.Phone.CONTENT_URI, ContactsContract.CommonDataKinds.Phone.NUMBER, 1, contacts, entries);
        addEntries(resolver, ContactsContract.CommonDataKinds.Email.CONTENT_URI, ContactsContract.CommonDataKinds.Email.ADDRESS, 2, contacts, entries);

        // Contacts and their entries are handed over together; nothing is written to a database in
        // this class.
        Model.sharedModel().saveContacts(new ArrayList<CHAddressBookContact>(contacts.values()), entries);
    }

    private static void addEntries(ContentResolver resolver, android.net.Uri uri, String column, int type,
                                   HashMap<Long, CHAddressBookContact> contacts,
                                   HashMap<CHAddressBookContact, List<CHAddressBookContactEntry>> entries) {
        Cursor cursor = resolver.query(uri, new String[]{ContactsContract.Data.CONTACT_ID, column}, null, null, null);
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            CHAddressBookContact contact = contacts.get(cursor.getLong(0));
            String value = cursor.getString(1);
            // Rows for contacts absent from the first query and rows with no value are skipped,
            // not stored as empty entries.
            if (contact == null || value == null) {
                continue;
            }
            String hashed;
            if (type == 1) {
                String serverPhone = convertPhoneToServerFormat(value);
                // A phone that cannot be converted is hashed as stored on the device, so it only
                // matches the identical string.
                hashed = serverPhone != null ? serverPhone : value;
            } else {
                // Trimming and lowercasing with Locale.US makes values that differ only in
                // surrounding spaces or letter case hash alike, and keeps locale rules such as the
                // Turkish dotless i out of the hash.
                hashed = value.trim().toLowerCase(Locale.US);
            }
            entries.get(contact).add(new CHAddressBookContactEntry(null, contact.getId(), type, value, sha1(hashed)));
        }
        cursor.close();
    }

    private static String sha1(String text) {
        try {
            // The UTF-8 bytes of the text give a 20-byte SHA-1 digest.
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits; a negative byte such as -1 prints as
                // ff because %x treats a Byte as unsigned, so the result is always 40 characters
                // long.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Every Java platform must provide both SHA-1 and UTF-8, so this is only reached on a
            // broken runtime.
            throw new IllegalStateException(e);
        }
    }
}
