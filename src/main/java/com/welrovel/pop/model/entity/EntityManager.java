package com.welrovel.pop.model.entity;

import android.content.Context;
import android.util.Log;

import com.welrovel.pop.data.dao.AddressBookContactEntry;
import com.welrovel.pop.data.dao.CHAddressBookContact;
import com.welrovel.pop.data.dao.CHAddressBookContactDao;
import com.welrovel.pop.data.dao.CHAddressBookContactEntry;
import com.welrovel.pop.data.dao.CHAddressBookContactEntryDao;
import com.welrovel.pop.data.dao.CHAddressBookContactEntryDao$Properties;
import com.welrovel.pop.data.dao.CHIsSent;
import com.welrovel.pop.data.dao.CHIsSentDao;
import com.welrovel.pop.data.dao.CHSettingsDao;
import com.welrovel.pop.data.dao.CHUserInfoDao;
import com.welrovel.pop.data.dao.CHUserInfoDao$Properties;
import com.welrovel.pop.data.dao.DaoMaster;
import com.welrovel.pop.data.dao.DaoSession;
import com.welrovel.pop.data.dao.DevOpenHelper;
import com.welrovel.pop.data.dao.OpenHelper;
import com.welrovel.pop.data.dao.UserInfo2;
import com.welrovel.pop.model.User;
import com.welrovel.pop.model.UserInfo;

import java.util.List;

public class EntityManager {

    private static final String TAG = EntityManager.class.getCanonicalName();
    private static final String DB_NAME = "pop-db";

    /**
     * Single instance set by init. sharedManager returns null until init has run, and a second
     * init replaces the instance.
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
    private b.a.a.c.c<CHAddressBookContact> getContactsQuery;
    private b.a.a.c.c<CHAddressBookContactEntry> getContactEntryQuery;
    private b.a.a.c.c<CHIsSent> getSentListQuery;
    private b.a.a.c.c<UserInfo2> getSettings;
    private b.a.a.c.c<AddressBookContactEntry> getUserInfosQuery;
    private b.a.a.c.c<AddressBookContactEntry> getUserInfoByUidQuery;

    public static void init(Context context) {
        theManager = new EntityManager(context);
    }

    public static EntityManager sharedManager() {
        return theManager;
    }

    private EntityManager(Context context) {
        this.context = context;
        b.a.a.c.f.a = true;
        b.a.a.c.f.b_3 = true;
        OpenHelper helper = new DevOpenHelper(this.context, DB_NAME, null);
        daoMaster = new DaoMaster(helper.getWritableDatabase());
        daoSession = daoMaster.newSession();

        userInfoDao = daoSession.getUserInfoDao();
        settingsDao = daoSession.getSettingsDao();
        addressBookContactDao = daoSession.getAddressBookContactDao();
        addressBookContactEntryDao = daoSession.getAddressBookContactEntryDao();
        isSentListDao = daoSession.getIsSentDao();

        // Queries are built once and reused. Lookups below rebind parameter 0 before each run.
        getSentListQuery = isSentListDao.g().a();
        getContactsQuery = addressBookContactDao.g().a();
        // The initial parameter values are overwritten by every lookup before the query runs.
        getContactEntryQuery = addressBookContactEntryDao.g()
                .a(CHAddressBookContactEntryDao$Properties.hash.a(""))
                .a();

        getUserInfosQuery = userInfoDao.g().a();
        getUserInfoByUidQuery = userInfoDao.g().a(CHUserInfoDao$Properties.uid.a(0)).a();

        getSettings = settingsDao.g().a();
        // Seeds an empty settings row when none is stored, so the setters below find one.
        if (getSettings() == null) {
            saveSettings(new UserInfo2());
        }
    }

    public AddressBookContactEntry getUserInfoByUID(String uid) {
        getUserInfoByUidQuery.a(0, uid);
        return getUserInfoByUidQuery.d();
    }

    /**
     * Replaces the whole table: every row is deleted first, then the given list is inserted.
     */
    public void saveContactList(List<CHAddressBookContact> contacts) {
        addressBookContactDao.f();
        addressBookContactDao.a(contacts);
    }

    public void saveContactEntryList(List<CHAddressBookContactEntry> contactEntryList) {
        addressBookContactEntryDao.f();
        addressBookContactEntryDao.a(contactEntryList);
    }

    /**
     * User info, settings and sent-list writes go through daoSession as tasks rather than direct
     * DAO calls.
     */
    public void saveUserInfoList(UserInfo[] userInfoList) {
        daoSession.a(new SaveUserInfoListTask(this, userInfoList));
    }

    /**
     * Clears contacts and contact entries, then settings and user info. deleteAllExceptAddressBook
     * keeps the two address book tables.
     */
    public void deleteAll() {
        addressBookContactDao.f();
        addressBookContactEntryDao.f();
        deleteAllExceptAddressBook();
    }

    public void deleteAllExceptAddressBook() {
        settingsDao.f();
        Log.i(TAG, "delete all userInfo");
        userInfoDao.f();
    }

    public List<CHAddressBookContact> getContactsList() {
        return getContactsQuery.c();
    }

    /**
     * Returns the first entry with this hash, or null when there is none. Further matches are
     * ignored.
     */
    public CHAddressBookContactEntry getContactEntryByHash(String hash) {
        getContactEntryQuery.a(0, hash);
        List<CHAddressBookContactEntry> entries = getContactEntryQuery.c();
        if (entries == null || entries.isEmpty()) {
            return null;
        }
        return entries.get(0);
    }

    public List<AddressBookContactEntry> getUserInfoList() {
        return getUserInfosQuery.c();
    }

    public UserInfo2 getSettings() {
        return getSettings.d();
    }

    public void saveSettings(UserInfo2 settings) {
        daoSession.a(new SaveSettingsTask(this, settings));
    }

    /**
     * Stores the new DID values and clears uid, name, email, phone and notification. Other
     * settings fields are kept. A missing settings row is replaced by a new object.
     */
    public void resetDid(String phone, String email, String token) {
        UserInfo2 ui = getSettings();
        if (ui == null) {
            ui = new UserInfo2();
        }
        ui.setDidPhone(phone);
        ui.setDidEmail(email);
        ui.setDidToken(token);
        ui.setEmail(null);
        ui.setPhone(null);
        ui.setUid(null);
        ui.setName(null);
        ui.setNotification(null);
        saveSettings(ui);
    }

    /**
     * Unlike resetDid, these setters do not check for null settings. They rely on the row seeded
     * in the constructor.
     */
    public void saveUser(User user, boolean notificationEnable) {
        UserInfo2 ui = getSettings();
        ui.setUid(user.uid);
        ui.setPopId(user.pop_id);
        ui.setEmail(user.email);
        ui.setPhone(user.phone);
        ui.setName(user.name);
        ui.setNotification(notificationEnable);
        saveSettings(ui);
    }

    public void savePhoneEmailUsername(String phone, String email, String username) {
        UserInfo2 ui = getSettings();
        ui.setPhone(phone);
        ui.setEmail(email);
        ui.setName(username);
        saveSettings(ui);
    }

    public void saveNotification(boolean enabled) {
        UserInfo2 ui = getSettings();
        ui.setNotification(enabled);
        saveSettings(ui);
    }

    /**
     * The argument is stored as the pop id.
     */
    public void savePopId(String phone) {
        UserInfo2 ui = getSettings();
        ui.setPopId(phone);
        saveSettings(ui);
    }

    public void saveSentList(List<CHIsSent> sentList) {
        daoSession.a(new SaveSentListTask(this, sentList));
    }

    public List<CHIsSent> getIsSentList() {
        return getSentListQuery.c();
    }

}
