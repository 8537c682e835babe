/*
 * Builds and tears down the SQLite schema for five greenDAO entity tables, and hands out sessions
 * over one database. The constructor registers each DAO class so the base class can fill
 * daoConfigMap, which every new session copies. The same five DAOs appear in createAllTables,
 * dropAllTables and the constructor, so an added entity must go in all three.
 */
package com.welrovel.pop.data.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 3): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
	/**
	 * Passed to SQLiteOpenHelper by OpenHelper, so raising it makes an existing database run
	 * onUpgrade.
	 */
	public static final int SCHEMA_VERSION = 3;

	/** Creates underlying database table using DAOs. */
	public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
		CHAddressBookContactDao.createTable(db, ifNotExists);
		CHAddressBookContactEntryDao.createTable(db, ifNotExists);
		CHUserInfoDao.createTable(db, ifNotExists);
		CHSettingsDao.createTable(db, ifNotExists);
		CHIsSentDao.createTable(db, ifNotExists);
	}

	/** Drops underlying database table using DAOs. */
	public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
		CHAddressBookContactDao.dropTable(db, ifExists);
		CHAddressBookContactEntryDao.dropTable(db, ifExists);
		CHUserInfoDao.dropTable(db, ifExists);
		CHSettingsDao.dropTable(db, ifExists);
		CHIsSentDao.dropTable(db, ifExists);
	}

	public DaoMaster(SQLiteDatabase db) {
		super(db, SCHEMA_VERSION);
		registerDaoClass(CHAddressBookContactDao.class);
		registerDaoClass(CHAddressBookContactEntryDao.class);
		registerDaoClass(CHUserInfoDao.class);
		registerDaoClass(CHSettingsDao.class);
		registerDaoClass(CHIsSentDao.class);
	}

	public DaoSession newSession() {
		return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	public DaoSession newSession(IdentityScopeType type) {
		return new DaoSession(db, type, daoConfigMap);
	}

}
