/*
 * Persists CHIsSent rows in IS_SENT through greenDAO's AbstractDao: bindValues writes an entity
 * into an insert or update statement, readKey and readEntity rebuild it from a cursor, and
 * updateKeyAfterInsert stores the generated key. The three columns keep the same order in
 * Properties, the CREATE TABLE text and the bind and cursor indexes, so adding a column means
 * changing all of them together.
 */
package com.welrovel.pop.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table IS_SENT.
*/
public class CHIsSentDao extends AbstractDao<CHIsSent, Long> {

	public static final String TABLENAME = "IS_SENT";

	/**
	 * Properties of entity CHIsSent.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	*/
	public static class Properties {
		/**
		 * Ordinals are zero-based cursor offsets; the matching bind index is one higher, so phone
		 * is bound at 2 and read at offset + 1.
		 */
		public final static Property id = new Property(0, Long.class, "id", true, "_id");
		public final static Property phone = new Property(1, String.class, "phone", false, "PHONE");
		public final static Property email = new Property(2, String.class, "email", false, "EMAIL");
	};

	public CHIsSentDao(DaoConfig config) {
		super(config);
	}
	
	public CHIsSentDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		db.execSQL("CREATE TABLE " + constraint + "'IS_SENT' (" + //
				"'_id' INTEGER PRIMARY KEY ," + // 0: id
				"'PHONE' TEXT," + // 1: phone
				"'EMAIL' TEXT);"); // 2: email
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'IS_SENT'";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, CHIsSent entity) {
		// Clearing first makes a null phone or email in this entity write NULL rather than
		// whatever the previous entity left bound.
		stmt.clearBindings();
 
		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}
 
		String phone = entity.getPhone();
		if (phone != null) {
			stmt.bindString(2, phone);
		}
 
		String email = entity.getEmail();
		if (email != null) {
			stmt.bindString(3, email);
		}
	}

	/** @inheritdoc */
	@Override
	public Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}    

	/** @inheritdoc */
	@Override
	public CHIsSent readEntity(Cursor cursor, int offset) {
		// NULL columns become null fields; a row with only PHONE filled gives an entity whose
		// email is null, and getLong alone would have turned a NULL id into 0.
		CHIsSent entity = new CHIsSent( //
			cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
			cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // phone
			cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // email
		);
		return entity;
	}
	 
	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, CHIsSent entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setPhone(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setEmail(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
	 }
	
	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(CHIsSent entity, long rowId) {
		// A null id at insert leaves _id to SQLite, which uses the rowid; storing it here lets a
		// later update or delete find the row.
		entity.setId(rowId);
		return rowId;
	}
	
	/** @inheritdoc */
	@Override
	public Long getKey(CHIsSent entity) {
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
