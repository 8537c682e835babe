/*
 * Keeps one process-wide greenDAO session over the database named by DB_NAME and offers load and
 * save operations for contacts, contact entries, user infos, sent flags and a single settings row.
 * init must run first, or sharedManager returns null. The constructor opens the writable database,
 * fetches each DAO and builds reusable queries whose parameter is swapped with setParameter before
 * each run. Every settings setter reads the row, changes some fields and writes it back through
 * SaveSettingsTask, which replaces the row wholesale.
 */
package com.welrovel.pop.model.entity;

import android.content.Context;
import android.util.Log;

import com.welrovel.pop.data.dao.CHUserInfo;
import com.welrovel.pop.data.dao.CHAddressBookContact;
import com.welrovel.pop.data.dao.CHAddressBookContactDao;
import com.welrovel.pop.data.dao.CHAddressBookContactEntry;
import com.welrovel.pop.data.dao.CHAddressBookContactEntryDao;
import com.welrovel.pop.data.dao.CHIsSent;
import com.welrovel.pop.data.dao.CHIsSentDao;
import com.welrovel.pop.data.dao.CHSettingsDao;
import com.welrovel.pop.data.dao.CHUserInfoDao;
import com.welrovel.pop.data.dao.DaoMaster;
import com.welrovel.pop.data.dao.DaoSession;
import com.welrovel.pop.data.dao.DevOpenHelper;
import com.welrovel.pop.data.dao.OpenHelper;
import com.welrovel.pop.data.dao.CHSettings;
import com.welrovel.pop.model.User;
import com.welrovel.pop.model.UserInfo;

import java.util.List;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

public class EntityManager {

    private static final String TAG = EntityManager.class.getCanonicalName();
    private static final String DB_NAME = "pop-db";

    /**
     * Set by init and replaced by each later init call; null before the first one.
     */
    private static EntityManager theManager;
    private DaoSession daoSession;
    CHUserInfoDao userInfoDao;
    CHSettingsDao settingsDao;
    private CHAddressBookContactDao addressBookContactDao;
    private CHAddressBookContactEntryDao addressBookContactEntryDao;
    CHIsSentDao isSentListDao;
    private Context context;
    private DaoMaster daoMaster;
    private Query<CHAddressBookContact> getContactsQuery;
    private Query<CHAddressBookContactEntry> getContactEntryQuery;
    private Query<CHIsSent> getSentListQuery;
    private Query<CHSettings> getSettings;
    private Query<CHUserInfo> getUserInfosQuery;
    private Query<CHUserInfo> getUserInfoByUidQuery;

    public static void init(Context context) {
        theManager = new EntityManager(context);
    }

    public static EntityManager sharedManager() {
        return theManager;
    }

    private EntityManager(Context context) {
        this.context = context;
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
        OpenHelper helper = new DevOpenHelper(this.context, DB_NAME, null);
        daoMaster = new DaoMaster(helper.getWritableDatabase());
        daoSession = daoMaster.newSession();

        userInfoDao = daoSession.getUserInfoDao();
        settingsDao = daoSession.getSettingsDao();
        addressBookContactDao = daoSession.getAddressBookContactDao();
        addressBookContactEntryDao = daoSession.getAddressBookContactEntryDao();
        isSentListDao = daoSession.getIsSentDao();

        getSentListQuery = isSentListDao.queryBuilder().build();
        getContactsQuery = addressBookContactDao.queryBuilder().build();
        // Built with a placeholder hash; getContactEntryByHash overwrites parameter 0 before every
        // run.
        getContactEntryQuery = addressBookContactEntryDao.queryBuilder()
                .where(CHAddressBookContactEntryDao.Properties.hash.eq(""))
                .build();

        getUserInfosQuery = userInfoDao.queryBuilder().build();
        // Reused by getUserInfoByUID, which sets parameter 0 to the requested uid before each
        // lookup.
        getUserInfoByUidQuery = userInfoDao.queryBuilder().where(CHUserInfoDao.Properties.uid.eq(0)).build();

        getSettings = settingsDao.queryBuilder().build();
        // Creates an empty settings row when none exists, so the setters below, which read the row
        // without a null check, find one on a fresh database.
        if (getSettings() == null) {
            saveSettings(new CHSettings());
        }
    }

    /**
     * Returns the single user info whose uid matches, or null when none does; because the query is
     * shared, each call overwrites its parameter.
     */
    public CHUserInfo getUserInfoByUID(String uid) {
        getUserInfoByUidQuery.setParameter(0, uid);
        return getUserInfoByUidQuery.unique();
    }

    /**
     * Replaces the whole table: all rows are deleted and then the list is inserted in a
     * transaction, so an empty list leaves the table empty.
     */
    public void saveContactList(List<CHAddressBookContact> contacts) {
        addressBookContactDao.deleteAll();
        addressBookContactDao.insertInTx(contacts);
    }

    public void saveContactEntryList(List<CHAddressBookContactEntry> contactEntryList) {
        addressBookContactEntryDao.deleteAll();
        addressBookContactEntryDao.insertInTx(contactEntryList);
    }

    /**
     * Merges by uid inside one transaction instead of clearing the table; existing rows keep their
     * ids.
     */
    public void saveUserInfoList(UserInfo[] userInfoList) {
        daoSession.runInTx(new SaveUserInfoListTask(this, userInfoList));
    }

    /**
     * Clears the two address book tables, then settings and user infos through
     * deleteAllExceptAddressBook.
     */
    public void deleteAll() {
        addressBookContactDao.deleteAll();
        addressBookContactEntryDao.deleteAll();
        deleteAllExceptAddressBook();
    }

    /**
     * Leaves both address book tables intact; afterwards getSettings returns null until settings
     * are saved again.
     */
    public void deleteAllExceptAddressBook() {
        settingsDao.deleteAll();
        Log.i(TAG, "delete all userInfo");
        userInfoDao.deleteAll();
    }

    public List<CHAddressBookContact> getContactsList() {
        return getContactsQuery.list();
    }

    /**
     * Returns the first entry with the given hash, or null when no row matches; any further
     * matches are ignored.
     */
    public CHAddressBookContactEntry getContactEntryByHash(String hash) {
        getContactEntryQuery.setParameter(0, hash);
        List<CHAddressBookContactEntry> entries = getContactEntryQuery.list();
        if (entries == null || entries.isEmpty()) {
            return null;
        }
        return entries.get(0);
    }

    public List<CHUserInfo> getUserInfoList() {
        return getUserInfosQuery.list();
    }

    /**
     * Reads the one settings row, or null when the table is empty.
     */
    public CHSettings getSettings() {
        return getSettings.unique();
    }

    public void saveSettings(CHSettings settings) {
        daoSession.runInTx(new SaveSettingsTask(this, settings));
    }

    /**
     * Falls back to a new settings object when no row exists, writes the three given values,
     * clears title, website, address, company and enabled, and saves the result as the only row.
     */
    public void resetDid(String phone, String email, String token) {
        CHSettings ui = getSettings();
        if (ui == null) {
            ui = new CHSettings();
        }
        ui.setName(phone);
        ui.setEmail(email);
        ui.setPhone(token);
        ui.setTitle(null);
        ui.setWebsite(null);
        ui.setAddress(null);
        ui.setCompany(null);
        ui.setEnabled(null);
        saveSettings(ui);
    }

    /**
     * Copies the user's fields into the stored row, for example uid into address and email into
     * title, and keeps the notification flag in enabled.
     */
    public void saveUser(User user, boolean notificationEnable) {
        CHSettings ui = getSettings();
        ui.setAddress(user.uid);
        ui.setSignature(user.pop_id);
        ui.setTitle(user.email);
        ui.setWebsite(user.phone);
        ui.setCompany(user.name);
        ui.setEnabled(notificationEnable);
        saveSettings(ui);
    }

    public void savePhoneEmailUsername(String phone, String email, String username) {
        CHSettings ui = getSettings();
        ui.setWebsite(phone);
        ui.setTitle(email);
        ui.setCompany(username);
        saveSettings(ui);
    }

    public void saveNotification(boolean enabled) {
        CHSettings ui = getSettings();
        ui.setEnabled(enabled);
        saveSettings(ui);
    }

    public void savePopId(String phone) {
        CHSettings ui = getSettings();
        ui.setSignature(phone);
        saveSettings(ui);
    }

    /**
     * Replaces the stored sent list inside one transaction through SaveSentListTask.
     */
    public void saveSentList(List<CHIsSent> sentList) {
        daoSession.runInTx(new SaveSentListTask(this, sentList));
    }

    public List<CHIsSent> getIsSentList() {
        return getSentListQuery.list();
    }

}
