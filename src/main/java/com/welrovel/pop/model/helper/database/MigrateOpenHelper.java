/*
 * SQLite open helper that sends upgrades to DatabaseMigrationManager, passing only the old and new
 * version numbers.
 */
package com.welrovel.pop.model.helper.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welrovel.pop.data.dao.OpenHelper;

public class MigrateOpenHelper extends OpenHelper {

    public MigrateOpenHelper(final Context context, final String name,
                            final SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
                          final int newVersion) {
        // super.onUpgrade is not called, so the parent's upgrade handling does not run here.
        DatabaseMigrationManager.migrateSQLite(oldVersion, newVersion);
    }
}
