/*
 * Ties SQLiteOpenHelper to DaoMaster.SCHEMA_VERSION and creates all tables on a fresh database
 * with ifNotExists false, leaving onUpgrade to subclasses such as DevOpenHelper.
 */
package com.welrovel.pop.data.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public abstract class OpenHelper extends SQLiteOpenHelper {

	public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory, DaoMaster.SCHEMA_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i("greenDAO", "Creating tables for schema version " + DaoMaster.SCHEMA_VERSION);
		DaoMaster.createAllTables(db, false);
	}
}
