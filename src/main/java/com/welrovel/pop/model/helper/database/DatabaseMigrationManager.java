/*
 * Logs each SQLite version change and runs the migration step that matches the version pair.
 */
package com.welrovel.pop.model.helper.database;

import android.util.Log;

public class DatabaseMigrationManager {


    private static final String LOG_TAG = DatabaseMigrationManager.class.getCanonicalName();

    public static void migrateSQLite(int oldVersion, int newVersion) {
        Log.d(LOG_TAG, String.format("Migrating SQLite from %d to %d", oldVersion,
                newVersion));
        // Any pair other than 1 to 2, including downgrades, is only logged.
        if (oldVersion == 1 && newVersion == 2) {
            migrate1To2();
        }
    }

    private static void migrate1To2() {
    }

}
