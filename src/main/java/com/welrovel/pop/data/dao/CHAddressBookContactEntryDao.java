/*
 * Maps CHAddressBookContactEntry objects to rows of AB_CONTACT_ENTRY through greenDAO's
 * AbstractDao, which calls bindValues when writing and readKey or readEntity when reading. The
 * column order is fixed in four places that must agree: the Properties ordinals, the CREATE TABLE
 * text, the bind indexes and the cursor offsets. The key is SQLite's _id, copied into the entity
 * after insert. Entries can also be fetched for one contact through the query that resolves a
 * contact's entry list.
 */
package com.welrovel.pop.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table AB_CONTACT_ENTRY.
*/
public class CHAddressBookContactEntryDao extends AbstractDao<CHAddressBookContactEntry, Long> {

	public static final String TABLENAME = "AB_CONTACT_ENTRY";

	/**
	 * Properties of entity CHAddressBookContactEntry.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	*/
	public static class Properties {
		/**
		 * Ordinal 0 is also the cursor offset that readKey reads, and the true flag marks _id as
		 * the primary key.
		 */
		public final static Property id = new Property(0, Long.class, "id", true, "_id");
		public final static Property contactId = new Property(1, Long.class, "contactId", false, "CONTACT_ID");
		public final static Property type = new Property(2, Integer.class, "type", false, "TYPE");
		public final static Property value = new Property(3, String.class, "value", false, "VALUE");
		public final static Property hash = new Property(4, String.class, "hash", false, "HASH");
	};

	public CHAddressBookContactEntryDao(DaoConfig config) {
		super(config);
	}
	
	public CHAddressBookContactEntryDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
		// an existing schema does nothing instead of failing.
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		db.execSQL("CREATE TABLE " + constraint + "'AB_CONTACT_ENTRY' (" + //
				"'_id' INTEGER PRIMARY KEY ," + // 0: id
				"'CONTACT_ID' INTEGER," + // 1: contactId
				"'TYPE' INTEGER," + // 2: type
				"'VALUE' TEXT," + // 3: value
				"'HASH' TEXT);"); // 4: hash
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AB_CONTACT_ENTRY'";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, CHAddressBookContactEntry entity) {
		// The statement is reused across entities, so without clearing, a null field here would
		// keep the value bound for the previous entity instead of being written as NULL.
		stmt.clearBindings();
 
		Long id = entity.getId();
		if (id != null) {
			// Bind indexes are 1-based, one more than the Property ordinal; a null id leaves
			// parameter 1 as NULL so SQLite assigns the next rowid.
			stmt.bindLong(1, id);
		}
 
		Long contactId = entity.getContactId();
		if (contactId != null) {
			stmt.bindLong(2, contactId);
		}
 
		Integer type = entity.getType();
		if (type != null) {
			stmt.bindLong(3, type);
		}
 
		String value = entity.getValue();
		if (value != null) {
			stmt.bindString(4, value);
		}
 
		String hash = entity.getHash();
		if (hash != null) {
			stmt.bindString(5, hash);
		}
	}

	/** @inheritdoc */
	@Override
	public Long readKey(Cursor cursor, int offset) {
		// offset is where this entity's columns start in the cursor row, so the same code works
		// when other columns come before them.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}    

	/** @inheritdoc */
	@Override
	public CHAddressBookContactEntry readEntity(Cursor cursor, int offset) {
		// Each column is tested with isNull first because getLong and getInt give 0 for NULL,
		// which would turn a missing value into a real one.
		CHAddressBookContactEntry entity = new CHAddressBookContactEntry( //
			cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
			cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // contactId
			cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // type
			cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // value
			cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // hash
		);
		return entity;
	}
	 
	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, CHAddressBookContactEntry entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setContactId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
		entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
		entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setHash(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
	 }
	
	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(CHAddressBookContactEntry entity, long rowId) {
		// _id is declared INTEGER PRIMARY KEY, so it aliases SQLite's rowid; the inserted row id
		// is therefore the key and is written back so a later update or delete of this object
		// finds its row.
		entity.setId(rowId);
		return rowId;
	}
	
	/** @inheritdoc */
	@Override
	public Long getKey(CHAddressBookContactEntry entity) {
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
	
	/** Internal query to resolve the "entries" to-many relationship of CHAddressBookContact. */
	public synchronized java.util.List<CHAddressBookContactEntry> _queryCHAddressBookContact_Entries(Long contactId) {
		// The condition is built with a placeholder value, and the real contactId is supplied
		// afterwards as parameter 0.
		de.greenrobot.dao.query.QueryBuilder<CHAddressBookContactEntry> queryBuilder = queryBuilder();
		queryBuilder.where(Properties.contactId.eq(null));
		de.greenrobot.dao.query.Query<CHAddressBookContactEntry> query = queryBuilder.build();
		// Parameter 0 replaces the null placed in the eq condition above; there is no ORDER BY, so
		// the entries come back in no guaranteed order.
		query.setParameter(0, contactId);
		return query.list();
	}

}
