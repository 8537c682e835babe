/*
 * Reads and writes CHSettings in the SETTINGS table through greenDAO's AbstractDao, which supplies
 * insert, update, load and query and calls these overrides for the per-column work. bindValues
 * turns an entity into statement parameters, each readEntity turns a cursor row back into an
 * entity, and updateKeyAfterInsert records the key SQLite chose. The ten columns must line up
 * across Properties, createTable, bindValues and both readEntity methods; a column added in only
 * one place would shift every later index. enabled is the one field that changes type on the way,
 * stored as INTEGER 1 or 0.
 */
package com.welrovel.pop.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table SETTINGS.
*/
public class CHSettingsDao extends AbstractDao<CHSettings, Long> {

	public static final String TABLENAME = "SETTINGS";

	/**
	 * Properties of entity CHSettings.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	*/
	public static class Properties {
		public final static Property id = new Property(0, Long.class, "id", true, "_id");
		public final static Property name = new Property(1, String.class, "name", false, "NAME");
		public final static Property email = new Property(2, String.class, "email", false, "EMAIL");
		public final static Property phone = new Property(3, String.class, "phone", false, "PHONE");
		public final static Property address = new Property(4, String.class, "address", false, "ADDRESS");
		public final static Property company = new Property(5, String.class, "company", false, "COMPANY");
		public final static Property title = new Property(6, String.class, "title", false, "TITLE");
		public final static Property website = new Property(7, String.class, "website", false, "WEBSITE");
		/**
		 * Boolean has no SQLite type, so this column is created as INTEGER and converted in
		 * bindValues and readEntity.
		 */
		public final static Property enabled = new Property(8, Boolean.class, "enabled", false, "ENABLED");
		public final static Property signature = new Property(9, String.class, "signature", false, "SIGNATURE");
	};

	public CHSettingsDao(DaoConfig config) {
		super(config);
	}
	
	public CHSettingsDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		// IF NOT EXISTS is added only when asked for; without it, creating a table that already
		// exists makes execSQL throw.
		db.execSQL("CREATE TABLE " + constraint + "'SETTINGS' (" + //
				"'_id' INTEGER PRIMARY KEY ," + // 0: id
				"'NAME' TEXT," + // 1: name
				"'EMAIL' TEXT," + // 2: email
				"'PHONE' TEXT," + // 3: phone
				"'ADDRESS' TEXT," + // 4: address
				"'COMPANY' TEXT," + // 5: company
				"'TITLE' TEXT," + // 6: title
				"'WEBSITE' TEXT," + // 7: website
				"'ENABLED' INTEGER," + // 8: enabled
				"'SIGNATURE' TEXT);"); // 9: signature
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SETTINGS'";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, CHSettings entity) {
		// Null fields are skipped below rather than bound, so without clearing they would keep the
		// value bound for the previously written entity.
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
 
		String address = entity.getAddress();
		if (address != null) {
			stmt.bindString(5, address);
		}
 
		String company = entity.getCompany();
		if (company != null) {
			stmt.bindString(6, company);
		}
 
		String title = entity.getTitle();
		if (title != null) {
			stmt.bindString(7, title);
		}
 
		String website = entity.getWebsite();
		if (website != null) {
			stmt.bindString(8, website);
		}
 
		Boolean enabled = entity.getEnabled();
		if (enabled != null) {
			// true is stored as 1 and false as 0; a null enabled is left unbound and so written as
			// NULL.
			stmt.bindLong(9, enabled ? 1l: 0l);
		}
 
		String signature = entity.getSignature();
		if (signature != null) {
			stmt.bindString(10, signature);
		}
	}

	/** @inheritdoc */
	@Override
	public Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}    

	/** @inheritdoc */
	@Override
	public CHSettings readEntity(Cursor cursor, int offset) {
		// Offsets run from 0 to 9 past offset in column order; with offset 0, for example,
		// SIGNATURE comes from cursor column 9.
		CHSettings entity = new CHSettings( //
			cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
			cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
			cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // email
			cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // phone
			cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // address
			cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // company
			cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // title
			cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // website
			cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // enabled
			cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // signature
		);
		return entity;
	}
	 
	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, CHSettings entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setEmail(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setAddress(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setCompany(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
		entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
		entity.setWebsite(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
		// Any non-zero stored value reads back as true, so a row holding 2 gives enabled true,
		// while NULL stays null rather than false.
		entity.setEnabled(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
		entity.setSignature(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
	 }
	
	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(CHSettings entity, long rowId) {
		// Because _id is INTEGER PRIMARY KEY, the insert's row id is the key; writing it back is
		// what lets a later update or delete of this object address the new row.
		entity.setId(rowId);
		return rowId;
	}
	
	/** @inheritdoc */
	@Override
	public Long getKey(CHSettings entity) {
		if(entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override    
	protected boolean isEntityUpdateable() {
		// Returning true lets AbstractDao run updates on settings rows, not only inserts and
		// deletes.
		return true;
	}
	
}
