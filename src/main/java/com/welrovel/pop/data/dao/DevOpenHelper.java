/*
 * Handles any schema version change by dropping all five tables with ifExists set, so missing ones
 * are skipped, then recreating them through onCreate. Every stored row is lost.
 */
package com.welrovel.pop.data.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/** Drops all tables on upgrade and recreates them. */
public class DevOpenHelper extends OpenHelper {
	public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
		DaoMaster.dropAllTables(db, true);
		onCreate(db);
	}
}
