/*
 * Gives one unit of work its own set of DAOs over the shared database. The constructor clones each
 * DAO config from the map DaoMaster built and sets the requested identity scope on the copy. It
 * then builds each DAO on its copy and registers it under its entity class, so the base session's
 * generic calls can find it. The getters only return these instances.
 */
package com.welrovel.pop.data.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

	private final DaoConfig addressBookContactDaoConfig;
	private final DaoConfig addressBookContactEntryDaoConfig;
	private final DaoConfig userInfoDaoConfig;
	private final DaoConfig settingsDaoConfig;
	private final DaoConfig isSentDaoConfig;

	private final CHAddressBookContactDao addressBookContactDao;
	private final CHAddressBookContactEntryDao addressBookContactEntryDao;
	private final CHUserInfoDao userInfoDao;
	private final CHSettingsDao settingsDao;
	private final CHIsSentDao isSentDao;

	public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);

		// Cloning keeps this session's identity scope apart from the shared config in the map and
		// from other sessions. If a DAO class was never registered in DaoMaster, get returns null
		// and clone throws a NullPointerException.
		addressBookContactDaoConfig = daoConfigMap.get(CHAddressBookContactDao.class).clone();
		addressBookContactDaoConfig.initIdentityScope(type);
		addressBookContactEntryDaoConfig = daoConfigMap.get(CHAddressBookContactEntryDao.class).clone();
		addressBookContactEntryDaoConfig.initIdentityScope(type);
		userInfoDaoConfig = daoConfigMap.get(CHUserInfoDao.class).clone();
		userInfoDaoConfig.initIdentityScope(type);
		settingsDaoConfig = daoConfigMap.get(CHSettingsDao.class).clone();
		settingsDaoConfig.initIdentityScope(type);
		isSentDaoConfig = daoConfigMap.get(CHIsSentDao.class).clone();
		isSentDaoConfig.initIdentityScope(type);

		addressBookContactDao = new CHAddressBookContactDao(addressBookContactDaoConfig, this);
		addressBookContactEntryDao = new CHAddressBookContactEntryDao(addressBookContactEntryDaoConfig, this);
		userInfoDao = new CHUserInfoDao(userInfoDaoConfig, this);
		settingsDao = new CHSettingsDao(settingsDaoConfig, this);
		isSentDao = new CHIsSentDao(isSentDaoConfig, this);

		// Maps each entity class to its DAO; without this, entity-based calls on the session for
		// that type would have no DAO to route to.
		registerDao(CHAddressBookContact.class, addressBookContactDao);
		registerDao(CHAddressBookContactEntry.class, addressBookContactEntryDao);
		registerDao(CHUserInfo.class, userInfoDao);
		registerDao(CHSettings.class, settingsDao);
		registerDao(CHIsSent.class, isSentDao);
	}

	public CHAddressBookContactDao getAddressBookContactDao() {
		return addressBookContactDao;
	}

	public CHAddressBookContactEntryDao getAddressBookContactEntryDao() {
		return addressBookContactEntryDao;
	}

	public CHUserInfoDao getUserInfoDao() {
		return userInfoDao;
	}

	public CHSettingsDao getSettingsDao() {
		return settingsDao;
	}

	public CHIsSentDao getIsSentDao() {
		return isSentDao;
	}

}
