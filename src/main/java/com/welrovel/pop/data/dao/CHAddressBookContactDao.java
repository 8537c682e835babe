/*
 * Maps CHAddressBookContact objects to rows of the AB_CONTACT table through greenDAO's
 * AbstractDao. bindValues writes an entity's fields into an insert or update statement, the
 * readEntity methods build or refill an entity from a cursor row, and attachEntity hands each
 * loaded entity the session so its entries can load lazily. The column indexes in Properties, the
 * CREATE TABLE column order, the bind positions (index plus one) and the cursor offsets must stay
 * in step.
 */
package com.welrovel.pop.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table AB_CONTACT.
*/
public class CHAddressBookContactDao extends AbstractDao<CHAddressBookContact, Long> {

	public static final String TABLENAME = "AB_CONTACT";

	/**
	 * Properties of entity CHAddressBookContact.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	*/
	public static class Properties {
		/**
		 * id maps to the "_id" primary key; an entity with a null id gets its row id from SQLite,
		 * and updateKeyAfterInsert copies that id back.
		 */
		public final static Property id = new Property(0, Long.class, "id", true, "_id");
		public final static Property realName = new Property(1, String.class, "realName", false, "REAL_NAME");
	};

	/**
	 * Stays null when the one-argument constructor is used; attached entities then get a null
	 * session, and their getEntries throws.
	 */
	private DaoSession daoSession;

	public CHAddressBookContactDao(DaoConfig config) {
		super(config);
	}
	
	public CHAddressBookContactDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
		this.daoSession = daoSession;
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// With ifNotExists, creating a table that already exists does nothing instead of failing.
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		db.execSQL("CREATE TABLE " + constraint + "'AB_CONTACT' (" + //
				"'_id' INTEGER PRIMARY KEY ," + // 0: id
				"'REAL_NAME' TEXT);"); // 1: realName
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AB_CONTACT'";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, CHAddressBookContact entity) {
		// An SQLite statement keeps its bindings between executions, so without clearing them a
		// null field would keep the previous entity's value instead of binding NULL.
		stmt.clearBindings();
 
		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}
 
		String realName = entity.getRealName();
		if (realName != null) {
			stmt.bindString(2, realName);
		}
	}

	@Override
	protected void attachEntity(CHAddressBookContact entity) {
		super.attachEntity(entity);
		entity.__setDaoSession(daoSession);
	}

	/** @inheritdoc */
	@Override
	public Long readKey(Cursor cursor, int offset) {
		// offset is where this entity's columns start in the cursor, so a joined query can place
		// them after other columns.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}    

	/** @inheritdoc */
	@Override
	public CHAddressBookContact readEntity(Cursor cursor, int offset) {
		CHAddressBookContact entity = new CHAddressBookContact( //
			cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
			cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // realName
		);
		return entity;
	}
	 
	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, CHAddressBookContact entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setRealName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
	 }
	
	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(CHAddressBookContact entity, long rowId) {
		// rowId is the id SQLite gave the new row; for example, inserting an entity with a null id
		// and rowId 7 leaves getId() returning 7.
		entity.setId(rowId);
		return rowId;
	}
	
	/** @inheritdoc */
	@Override
	public Long getKey(CHAddressBookContact entity) {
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
