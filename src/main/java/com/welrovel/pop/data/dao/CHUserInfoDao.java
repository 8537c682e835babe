/*
 * Maps CHUserInfo to USER_INFO rows through greenDAO's AbstractDao: bindValues writes the five
 * columns, readKey and readEntity read them back from a given cursor offset, and
 * updateKeyAfterInsert keeps the key SQLite assigns. Building an entity from a row takes two steps
 * because CHUserInfo's constructor has no uid parameter: the first four columns go through the
 * constructor, then uid is set separately. Column positions are shared by Properties, createTable
 * and every bind and read, so they must change together.
 */
package com.welrovel.pop.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table USER_INFO.
*/
public class CHUserInfoDao extends AbstractDao<CHUserInfo, Long> {

	public static final String TABLENAME = "USER_INFO";

	/**
	 * Properties of entity CHUserInfo.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	*/
	public static class Properties {
		public final static Property id = new Property(0, Long.class, "id", true, "_id");
		public final static Property name = new Property(1, String.class, "name", false, "NAME");
		public final static Property email = new Property(2, String.class, "email", false, "EMAIL");
		public final static Property phone = new Property(3, String.class, "phone", false, "PHONE");
		public final static Property uid = new Property(4, String.class, "uid", false, "UID");
	};

	public CHUserInfoDao(DaoConfig config) {
		super(config);
	}
	
	public CHUserInfoDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		db.execSQL("CREATE TABLE " + constraint + "'USER_INFO' (" + //
				"'_id' INTEGER PRIMARY KEY ," + // 0: id
				"'NAME' TEXT," + // 1: name
				"'EMAIL' TEXT," + // 2: email
				"'PHONE' TEXT," + // 3: phone
				"'UID' TEXT);"); // 4: uid
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER_INFO'";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, CHUserInfo entity) {
		// Without clearing, a null field such as uid would be written with whatever the previous
		// entity bound at that index.
		stmt.clearBindings();
 
		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}
 
		String name = entity.getName();
		if (name != null) {
			stmt.bindString(2, name);
		}
 
		String email = entity.getEmail();
		if (email != null) {
			stmt.bindString(3, email);
		}
 
		String phone = entity.getPhone();
		if (phone != null) {
			stmt.bindString(4, phone);
		}
 
		String uid = entity.getUid();
		if (uid != null) {
			// uid is bound last at index 5, matching table column 4 and Properties ordinal 4.
			stmt.bindString(5, uid);
		}
	}

	/** @inheritdoc */
	@Override
	public Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}    

	/** @inheritdoc */
	@Override
	public CHUserInfo readEntity(Cursor cursor, int offset) {
		// getLong on a NULL column gives 0, so the isNull check is what keeps an unsaved id
		// distinct from a real key of 0.
		CHUserInfo entity = new CHUserInfo( //
			cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
			cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
			cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // email
			cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // phone
		);
		// Column 4 is read after construction and passed to setUid, since the constructor takes
		// only four values.
		entity.setUid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		return entity;
	}
	 
	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, CHUserInfo entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setEmail(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setUid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
	 }
	
	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(CHUserInfo entity, long rowId) {
		// The insert's row id becomes the entity's id because _id is INTEGER PRIMARY KEY, an alias
		// of SQLite's rowid.
		entity.setId(rowId);
		return rowId;
	}
	
	/** @inheritdoc */
	@Override
	public Long getKey(CHUserInfo entity) {
		if(entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override    
	protected boolean isEntityUpdateable() {
		return true;
	}
	
}
