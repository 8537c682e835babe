/*
 * Stands in for the contacts provider so code that queries "com.android.contacts" sees rows the
 * test adds. Contacts, phones and emails live in static lists shared by every instance, so install
 * must run before each test's add calls, and query picks the list by the end of the URI path.
 */
package com.welrovel.pop;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The phone's address book: the contacts provider as ContactsHelper reads it. */
public class AddressBook extends ContentProvider {
    /**
     * Each row is {id, value}; the same id links a contact to its phone and e-mail rows.
     */
    private static final List<Object[]> contacts = new ArrayList<>();
    private static final List<Object[]> phones = new ArrayList<>();
    private static final List<Object[]> emails = new ArrayList<>();

    /** Empties the address book and installs it on the phone. */
    public static void install() {
        contacts.clear();
        phones.clear();
        emails.clear();
        // Registers a fresh provider instance under the contacts authority; it reads the static
        // lists at query time.
        Robolectric.setupContentProvider(AddressBook.class, "com.android.contacts");
    }

    /** A contact with an optional phone and e-mail. */
    public static void add(String name, String phone, String email) {
        // Ids start at 1 and follow insertion order: the third contact added gets id 3.
        long id = contacts.size() + 1;
        contacts.add(new Object[]{id, name});
        if (phone != null) phones.add(new Object[]{id, phone});
        if (email != null) emails.add(new Object[]{id, email});
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // MatrixCursor.addRow rejects a row whose length differs from the column count, so callers
        // must ask for exactly two columns.
        MatrixCursor cursor = new MatrixCursor(projection);
        String path = uri.getPath();
        // Selection, arguments and order are ignored; any path that ends in neither "contacts" nor
        // "phones" gets the e-mail rows.
        for (Object[] row : path.endsWith("contacts") ? contacts : path.endsWith("phones") ? phones : emails) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
