/*
 * Central singleton that holds the signed-in user, the device, the server session and the cached
 * friend lists, and turns UI requests into server calls through RubyAPIManager. Model.init must
 * run first: it builds the instance, whose constructor starts a background handler thread and
 * loads identity from stored settings, and then it attaches the call manager. Most server methods
 * need a session with a sid. They wrap the caller's callback in a request-specific Retrofit
 * callback and pass it both as error handler and as success target. The friend lists and
 * mutualHash are shared state that the refresh, add and delete methods read and change in place.
 */
package com.welrovel.pop.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.welrovel.pop.AppNavigator;
import com.welrovel.pop.data.dao.CHAddressBookContact;
import com.welrovel.pop.data.dao.CHAddressBookContactEntry;
import com.welrovel.pop.data.dao.CHIsSent;
import com.welrovel.pop.data.dao.CHSettings;
import com.welrovel.pop.model.androidapi.ContactsHelper;
import com.welrovel.pop.model.androidapi.DeviceInfoHelper;
import com.welrovel.pop.model.api.CHRubyAPI;
import com.welrovel.pop.model.api.RubyAPIManager;
import com.welrovel.pop.model.call.CallManager;
import com.welrovel.pop.model.call.CallManagerDelegate;
import com.welrovel.pop.model.entity.EntityManager;
import com.welrovel.pop.ui.contact.item.ContactItem;
import com.welrovel.pop.ui.contact.item.ListItem;
import com.welrovel.pop.util.EmulatorDetector;
import com.welrovel.pop.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * MVC model.
 */
public class Model {

    protected static final String LOG_TAG = Model.class.getCanonicalName();
    /**
     * The single instance, set by init; sharedModel returns null until init has run.
     */
    static Model theModel;
    public Context context;
    public Handler mainHandler;
    public Handler asyncHandler;
    /**
     * Background thread started by the constructor; it is given this model.
     */
    private AsyncHandlerThread looperThread;

    public CallManager callManager;
    public RubyAPIManager rubyManager;
    public EntityManager entityManager;

    public Session session;
    public User user;
    public Device device;
    public ArrayList<Friend> recentList;
    public ArrayList<Friend> missedList;
    /**
     * Maps uid to friend; getUserNameByUid reads only this map.
     */
    public HashMap<String, Friend> mutualHash;
    /**
     * Loaded from the stored settings' email and phone fields by reloadSettings, and written back
     * by clearForLogout so they outlive a logout.
     */
    public String awsUid;
    public String awsKey;

    private static int cacheLimit = 300;

    String gcmRegistrationId;
    /**
     * Both timers are set to zero by the constructor and by reset.
     */
    int timeGetMissedList;
    int timeGetUserListInvite;

    /**
     * callManager is assigned in init, so this needs init to have run.
     */
    public void setCallManagerDelegate(CallManagerDelegate delegate) {
        callManager.setDelegate(delegate);
    }

    /**
     * Rebuilds the model on every call. A context different from the current model's throws
     * IllegalArgumentException, while the same context replaces the existing instance with a fresh
     * one. EntityManager is initialized first because the constructor fetches its shared manager
     * and settings.
     */
    public static void init(Context context) {
        Log.d(LOG_TAG, "Model init");
        EntityManager.init(context);

        if (theModel != null && theModel.context != context) {
            throw new IllegalArgumentException("Model is initialized with a different context");
        }

        theModel = new Model(context);
        // callManager is assigned only after construction, so the constructor and reloadSettings
        // cannot use it.
        theModel.callManager = CallManager.sharedManager();
        // Call manager setup is skipped on emulators; initCallManagerSession applies the same
        // check.
        if (EmulatorDetector.isNotEmulator()) {
            theModel.initCallManager(context);
        }
    }

    private void initCallManager(Context context) {
        theModel.callManager.init(context);
    }

    public void changeContext(Context context) {
        this.context = context;
    }

    /**
     * Copies identity from stored settings into memory using the field mapping below; when no
     * settings row exists, the current values stay unchanged.
     */
    public void reloadSettings() {
        CHSettings settings = entityManager.getSettings();
        if (settings != null) {
            user.uid = settings.getAddress();
            user.name = settings.getCompany();
            user.pop_id = settings.getSignature();

            device.did = settings.getName();
            awsUid = settings.getEmail();
            awsKey = settings.getPhone();
        }
    }

    /**
     * user and device are created before reloadSettings because it writes into their fields.
     */
    private Model(Context context) {
        this.context = context;
        this.looperThread = new AsyncHandlerThread(this);
        looperThread.start();
        this.mainHandler = new Handler(context.getMainLooper());
        this.rubyManager = RubyAPIManager.sharedManager();
        this.entityManager = EntityManager.sharedManager();
        this.timeGetMissedList = 0;
        this.timeGetUserListInvite = 0;
        this.user = new User();
        this.device = DeviceInfoHelper.getDeviceInfo(context);
        reloadSettings();

        this.recentList = new ArrayList<Friend>();
        this.missedList = new ArrayList<Friend>();
        this.mutualHash = new HashMap<String, Friend>();
    }

    public static Model sharedModel() {
        return theModel;
    }

    public CallManager getCallManager() {
        return callManager;
    }

    /**
     * Logged in means both a non-blank user uid and a non-blank device did; a session is not
     * needed.
     */
    public boolean isLoggedIn() {
        return user != null && !StringUtils.isBlank(user.uid) &&
                device != null && !StringUtils.isBlank(device.did);
    }


    /**
     * Returns server-aligned Unix time in seconds: local seconds plus the session's
     * server_time_delta. For example, local 1000 with a delta of 30 gives 1030. Without a session
     * the local value is returned.
     */
    public long time() {
        long t = System.currentTimeMillis() / 1000L;
        if (session != null) {
            t += session.server_time_delta;
        }
        return t;
    }

    public void initSession(final Context context,
                            final CHCallback<CHRubyAPI.InitSessionResponse> initSessionCallback) {
        // Stays empty if the package lookup fails, and the request is still sent; the lookup uses
        // the model's context, while connectivity and the callbacks use the argument.
        String versionName = "";
        try {
            versionName = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // innerCallback is passed both as the error handler and as the wrapped callback of the
        // pass-through step.
        InitSessionCallback innerCallback =
                new InitSessionCallback(this, context, initSessionCallback);
        InitSessionPassThroughCallback passThroughCallback =
                new InitSessionPassThroughCallback(this, innerCallback, innerCallback);
        Connectivity connectivity = DeviceInfoHelper.getConnectivity(context);

        // Three cases: a known did and uid send both; a did alone sends just the did; with no did
        // the whole Device record is sent.
        if (device.did != null && device.did.length() > 0) {
            if (user != null && user.uid != null && user.uid.length() > 0) {
                rubyManager.initSession(versionName, device.did, user.uid, connectivity, passThroughCallback);
            } else {
                rubyManager.initSession(versionName, device.did, connectivity, passThroughCallback);
            }
        } else {
            rubyManager.initSession(versionName, device, connectivity, passThroughCallback);
        }
    }

    /**
     * Needs session and user to be set, since both are read for the log before the emulator check;
     * on an emulator it only logs.
     */
    protected void initCallManagerSession() {
        Log.d(LOG_TAG, String.format("Init call manager session sid=%s, gid=%s, mqtt=%s, stun=%s, turn=%s ",
                session.sid, user.uid, session.mqtt_host, session.stun_host, session.turn_host));
        if (EmulatorDetector.isNotEmulator()) {
            callManager.setSessionInfo(session.sid, user.uid, session.mqtt_host, session.stun_host, session.turn_host);
        }
    }

    /**
     * The id is always stored, but it is sent only when a session sid exists. With a null base
     * callback, RetrofitCallback puts an EmptyVoidCallback in its place for errors.
     */
    public void setGcmRegistrationId(String regId) {
        this.gcmRegistrationId = regId;

        if (session != null && session.sid != null) {
            if (this.gcmRegistrationId != null) {
                rubyManager.setGcmRegId(session.sid, gcmRegistrationId, new SetRegistrationCallback(
                        this,
                        null
                ));
            }
        }
    }

    /**
     * Sends the push id together with the device's Android ID, and needs no session; nothing is
     * sent if the Android ID is unavailable.
     */
    public void setBaiduRegistrationId(String baiduGid) {
        final String android_id = android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        if (android_id == null) {
            Log.d(LOG_TAG,"can't get android id");
            return;
        }
        RubyAPIManager.sharedManager().setBaiduRegId(android_id, baiduGid, new ShowMessageCallback(
                this, null, baiduGid
        ));
    }

    /**
     * Clears the call manager state and the two timers, but keeps user, device, session and lists.
     */
    public void reset() {
        callManager.reset();
        timeGetUserListInvite = 0;
        timeGetMissedList = 0;
    }

    /**
     * A reset followed by a fresh initSession with the same identity.
     */
    public void reset(final Context context,
                      final CHCallback<CHRubyAPI.InitSessionResponse> initSessionCallback) {
        this.reset();
        initSession(context, initSessionCallback);
    }

    /**
     * Forgets the device id and the aws values both in memory and in storage, so the next
     * initSession takes the no-did branch and sends the whole Device.
     */
    public void deleteDid() {
        device.did = null;
        awsUid = null;
        awsKey = null;
        entityManager.resetDid(null, null, null);
    }

    /**
     * Drops the user, the session and every stored entity except the address book, then writes
     * back the current did and aws values so the device identity survives logout.
     */
    public void clearForLogout() {
        reset();
        user = new User();
        session = null;
        entityManager.deleteAllExceptAddressBook();
        entityManager.resetDid(device.did, awsUid, awsKey);
    }

    /**
     * With an active sid, the server logout runs and LogoutCallback gets the result. Without one,
     * the model is cleared locally and success is reported at once; a null callback is allowed
     * there.
     */
    public void logout(final VoidCallback innerCallback) {
        if (session != null && !StringUtils.isBlank(session.sid)) {
            LogoutCallback logoutCallback = new LogoutCallback(this, innerCallback, innerCallback);
            rubyManager.logout(session.sid, logoutCallback);
        } else {
            clearForLogout();
            if (innerCallback != null) {
                innerCallback.onSuccess();
            }
        }
    }

    /**
     * No-op without a session sid; the result goes to RecentListCallback with no caller callback,
     * and refreshMissedList works the same way.
     */
    public void refreshRecentList() {
        if (session != null && session.sid != null) {
            rubyManager.getRecentList(session.sid, new RecentListCallback(this, null));
        }
    }

    public void refreshMissedList() {
        if (session != null && session.sid != null) {
            rubyManager.getMissedList(session.sid, new MissedListCallback(this, null));
        }
    }

    /**
     * Records an incoming missed call at the head of missedList. If the caller is not among the
     * mutual friends, syncServer runs and the call is not added. A known caller is added only when
     * the list is empty or the call is newer than the current head; for example, with a head time
     * of 500, a call at 400 is ignored.
     */
    public void addMissedCall(String uid, long time) {
        String name = getUserNameByUid(uid);
        if (name == null) {
            syncServer();
        } else if (missedList.isEmpty() || missedList.get(0).time < time) {
            Friend f = new Friend();
            f.time = time;
            f.uid = uid;
            f.name = name;
            missedList.add(0, f);

            AppNavigator.postMissedListChanged();
        }
    }

    /**
     * No-op without a session sid, and then innerCallback is never invoked.
     */
    public void refreshMutualList(final VoidCallback innerCallback){
        if (session != null && session.sid != null) {
            rubyManager.getMutualList(session.sid, new MutualListCallback(this, innerCallback, innerCallback));
        }
    }

    public void refreshMutualList(){
        refreshMutualList(null);
    }

    /**
     * Starts both requests independently; innerCallback is tied only to the mutual list result.
     */
    public void refreshFriendList(final VoidCallback innerCallback) {
        refreshMutualList(innerCallback);
        refreshRecentList();
    }

    /**
     * Only mutual friends resolve to a name; any other uid gives null.
     */
    public String getUserNameByUid(String uid) {
        Friend f = mutualHash.get(uid);
        return f == null ? null : f.name;
    }

    /**
     * Every recent entry needs a non-null uid, because equals is called on it.
     */
    public boolean isRecentList(String uid) {
        for (Friend f : recentList) {
            if (f.uid.equals(uid)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Removes only the first entry with this uid. The break right after remove stops the for-each
     * loop before its iterator is used again, which would otherwise throw
     * ConcurrentModificationException.
     */
    public void deleteUserFromList(String uid, ArrayList<Friend> list) {

        for (Friend friend : list) {
            if (uid.equals(friend.uid)) {
                list.remove(friend);
                break;
            }

        }
    }

    /**
     * Removes every entry with this uid by building a filtered copy and refilling the same list,
     * so holders of the list see the change and nothing is removed during iteration.
     */
    public void deleteAllUserFromList(String uid, ArrayList<Friend> list) {
        ArrayList<Friend> newList = new ArrayList<Friend>();

        for (Friend friend : list) {

            if (!friend.uid.equals(uid))  {
                newList.add(friend);
            }
        }
        list.clear();
        list.addAll(newList);
    }

    /**
     * Local-only removal of the missed call that matches both uid and time; the change is posted
     * only when an entry is actually removed.
     */
    public void deleteMissedLocal(String uid, long time) {

        for (Friend friend : missedList) {
            if (friend.time == time && friend.uid.equals(uid)) {
                missedList.remove(friend);

                AppNavigator.postMissedListChanged();
                break;
            }

        }
    }

    /**
     * Removes the matching missed call locally before asking the server. If no entry matches,
     * success is reported and no server call is made. Without a session or a friend, nothing
     * happens and the callback is not invoked.
     */
    public void deleteMissed(Friend friend, final VoidCallback innerCallback) {

        if (session != null && session.sid != null && friend!=null) {

            boolean isFindUser = false;

            for (Friend missed : missedList) {

                if (missed.time == friend.time && missed.uid.equals(friend.uid)) {
                    missedList.remove(missed);
                    isFindUser = true;
                    break;
                }

            }

            if (!isFindUser) {
                if (innerCallback != null) {
                    innerCallback.onSuccess();
                }
                return;
            }

            rubyManager.deleteMissed(session.sid,
                    friend.uid,
                    friend.time,
                    new BaseSuccessCallback(this, innerCallback, innerCallback));
        }
    }

    /**
     * Like the friend actions below, this does nothing without a session sid or a friend, and then
     * never calls back.
     */
    public void deleteRecent(Friend friend, final VoidCallback innerCallback) {
        if (session != null && session.sid != null && friend!=null) {
            rubyManager.deleteRecent(session.sid, friend.uid, new DeleteRecentFriendCallback(this, innerCallback, friend, innerCallback));
        }
    }

    public void deleteMutual(Friend friend, final VoidCallback innerCallback) {
        if (session != null && session.sid != null && friend!=null) {
            rubyManager.deleteMutual(session.sid, friend.uid, new RemoveFriendCallback(this, innerCallback, friend, innerCallback));
        }
    }

    /**
     * The pending and request deletions differ only in the server call and in the callback class
     * that wraps innerCallback.
     */
    public void deletePending(Friend friend, final VoidCallback innerCallback) {
        if (session != null && session.sid != null && friend!=null) {
            rubyManager.deletePending(session.sid, friend.uid, new AcknowledgedCallback(this, innerCallback, innerCallback));
        }
    }

    public void deleteAllPending(final VoidCallback innerCallback) {
        if (session != null && session.sid != null) {
            rubyManager.deleteAllPending(session.sid, new CompletedCallback(this, innerCallback, innerCallback));
        }
    }

    public void deleteRequest(Friend friend, final VoidCallback innerCallback) {
        if (session != null && session.sid != null && friend!=null) {
            rubyManager.deleteRequest(session.sid, friend.uid, new FinishedCallback(this, innerCallback, innerCallback));
        }
    }

    public void deleteAllRequest(final VoidCallback innerCallback) {
        if (session != null && session.sid != null) {
            rubyManager.deleteAllRequest(session.sid, new DoneCallback(this, innerCallback, innerCallback));
        }
    }

    /**
     * The friend is handed to AddFriendCallback along with callback, which serves as both error
     * handler and success target.
     */
    public void acceptRequest(Friend friend, final VoidCallback callback) {
        if (session != null && session.sid != null && friend!=null) {
            rubyManager.acceptRequest(session.sid, friend.uid, new AddFriendCallback(this, callback, friend, callback));
        }
    }

    public void addRecent(Friend friend, final VoidCallback innerCallback) {
        if (session != null && session.sid != null && friend!=null) {
            rubyManager.addRecent(session.sid, friend.uid, new AddRecentFriendCallback(this, innerCallback, friend, innerCallback));
        }
    }

    /**
     * type is passed to the server unchanged.
     */
    public void shareApp(int type, final VoidCallback innerCallback) {
        if (session != null && session.sid != null) {
            rubyManager.shareApp(session.sid, type, new ResultCallback(this, innerCallback, innerCallback));
        }
    }

    /**
     * Each refresh is skipped on its own when no session sid exists.
     */
    public void syncServer() {
        refreshRecentList();
        refreshMissedList();
        refreshMutualList();
    }

    /**
     * Sends the uids in batches of at most 10, each with its own UserInfoBatchCallback that is
     * handed the same callback. For 23 uids the batches hold 10, 10 and 3. An empty collection
     * sends nothing. session must be set, because its sid is read without a check.
     */
    public void getUserInfoBatch(Collection<String> uidSet, final VoidCallback callback) {
        int allSize = uidSet.size();
        int size = allSize < 10 ? allSize : 10;
        String[] currentBatch = new String[size];
        Iterator<String> iterator = uidSet.iterator();

        int i = 0;
        while (iterator.hasNext()) {
            currentBatch[i++] = iterator.next();

            if (i == size) {

                rubyManager.getUserInfoBatch(session.sid,
                        currentBatch,
                        new UserInfoBatchCallback(this, callback, callback));
                // Counts down the remaining uids so the last array is sized exactly and has no
                // null slots, and the loop stops when none are left.
                allSize = allSize - size;
                if (allSize == 0) {
                    break;
                }
                size = allSize < 10 ? allSize : 10;
                currentBatch = new String[size];
                i = 0;
            }
        }
    }

    //---------------------------------------------user settings---------------------------------------

    public void enterPhone(String phone, final CHCallback<CHRubyAPI.EnterPhoneResponse> callback) {
        // Expects an active session, since session.sid is read without a null check; enterEmail,
        // editUserName and the later unguarded calls have the same precondition.
        String sid = session.sid;
        EnterPhoneCallback innerCallback =
                new EnterPhoneCallback(this, callback, callback);
        rubyManager.enterPhone(sid, phone, innerCallback);
    }

    public void enterEmail(String email, final CHCallback<CHRubyAPI.EnterEmailResponse> callback) {
        String sid = session.sid;
        EnterEmailCallback innerCallback =
                new EnterEmailCallback(this, callback, callback);
        rubyManager.enterEmail(sid, email, innerCallback);
    }

    /**
     * Unlike enterPhone, this does nothing when no session exists.
     */
    public void verifyPhoneOrEmail(String code, final CHCallback<CHRubyAPI.VerifyPhoneOrEmailResponse> callback) {
        if (session != null) {
            String sid = session.sid;
            VerifyPhoneOrEmailCallback innerCallback =
                    new VerifyPhoneOrEmailCallback(this, callback, callback);
            rubyManager.verifyPhoneOrEmail(sid, code, innerCallback);
        }
    }

    public void editUserName(final String name, final VoidCallback callback) {
        String sid = session.sid;
        EditUserCallback innerCallback =
                new EditUserCallback(this, callback, name, callback);
        rubyManager.editUser(sid, name, innerCallback);
    }

    public void changePopId(final String pop_id, final VoidCallback callback) {
        if (session != null && session.sid != null) {
            String sid = session.sid;
            ChangePopIdCallback innerCallback =
                    new ChangePopIdCallback(this, callback, pop_id, callback);
            rubyManager.changePopId(sid, pop_id, innerCallback);
        }
    }

    /**
     * Saves the contacts, then all their entries as one list; entriesMap must hold a list for
     * every contact, since addAll rejects null.
     */
    public void saveContacts(List<CHAddressBookContact> contacts, HashMap<CHAddressBookContact, List<CHAddressBookContactEntry>> entriesMap) {
        entityManager.saveContactList(contacts);
        List<CHAddressBookContactEntry> entriesList = new ArrayList<CHAddressBookContactEntry>();
        for (CHAddressBookContact contact : contacts) {
            entriesList.addAll(entriesMap.get(contact));
        }
        entityManager.saveContactEntryList(entriesList);
    }

    // notification settings
    public void changeSettingsNotification(boolean enabled, final CHCallback<Boolean> callback) {
        String sid = session.sid;
        Settings settings = new Settings();
        // The flag is sent as 1 or 0, and enabled itself is also given to ChangeSettingsCallback.
        settings.notification = enabled ? 1 : 0;
        ChangeSettingsCallback innerCallback = new ChangeSettingsCallback(this, callback, enabled, callback);
        rubyManager.changeSettings(sid, settings, innerCallback);
    }

    /**
     * Marks contacts that were already invited. Saved sent records are indexed by phone and by
     * email in one table. Each contact is then selected at its first entry whose value is a key,
     * and that entry's type and value are stored on it. Every item must be a ContactItem.
     */
    public void findSentUsers(List<ListItem> invitedSet) {
        List<CHIsSent> isSentList = entityManager.getIsSentList();
        Hashtable<String, CHIsSent> isSentSet = new Hashtable<String, CHIsSent>();
        for (CHIsSent sent : isSentList) {
            String email = sent.getEmail();
            String phone = sent.getPhone();
            if (phone != null) isSentSet.put(phone, sent);
            if (email != null) isSentSet.put(email, sent);
        }
        for (ListItem obj : invitedSet) {
            List<CHAddressBookContactEntry> entries = ((ContactItem) obj).getEntries();
            for (CHAddressBookContactEntry entry: entries) {
                String phoneOrEmail = entry.getValue();
                if (isSentSet.containsKey(phoneOrEmail)) {
                    obj.setSelected(true);
                    int type = entry.getType();
                    ((ContactItem) obj).setTypeAndPhone(type, phoneOrEmail);
                    break;
                }
            }
        }
    }

    /**
     * Stores one sent record per selected item: type 1 keeps the value as phone, any other type
     * keeps it as email, and the unused field is an empty string.
     */
    public void saveSentUsers(List<ListItem> invitedSet) {
        List<CHIsSent> isSentList = new ArrayList<CHIsSent>();
        for (ListItem obj : invitedSet) {
            ContactItem item = (ContactItem) obj;
            if (!item.isSelected()) continue;
            String phone = "";
            String email = "";
            if (item.getType() == 1) {
                phone = item.getPhone();
            } else {
                email = item.getPhone();
            }
            isSentList.add(new CHIsSent(null, phone, email));
        }

        entityManager.saveSentList(isSentList);
    }

    public void saveUserInfo(String uid, String name, String phone_hash, String email_hash) {
        UserInfo item = new UserInfo();
        item.uid = uid;
        item.name = name;
        item.phone_hash = phone_hash;
        item.email_hash = email_hash;
        // A single user is wrapped in a one-element array for the list save.
        UserInfo[] list = { item };

        entityManager.saveUserInfoList(list);
    }

    public  List<CHAddressBookContact> getContacts() {
        return entityManager.getContactsList();
    }

    public void webSendSmsOrEmail(AddressBookUser[] list, VoidCallback outerCallback) {
        SendSmsOrEmailCallback innerCallback =
                new SendSmsOrEmailCallback(this, outerCallback, outerCallback);
        String sid = session.sid;
        rubyManager.sendSmsOrEmail(sid, list, innerCallback);
    }

    /**
     * Collects invited contacts into server records and sends them in one request. Type 1 values
     * are phones converted to server format, falling back to the raw value when conversion returns
     * null; other values are treated as emails. When nobody is invited, outerCallback gets true at
     * once, and neither the request nor SentUsersSaver is used.
     */
    public void sendSMSOrEmail(List<ListItem> tableViewData, CHCallback<Boolean> outerCallback) {
        // collect invited
        int listSize = tableViewData.size();
        List<AddressBookUser> addressBookSet = new ArrayList<AddressBookUser>();
        AddressBookUser entry;
        ContactItem obj;
        for (int i = 0; i < listSize; i++) {
            obj = (ContactItem) tableViewData.get(i);
            if (obj.isInvited()) {
                entry = new AddressBookUser();
                entry.real_name = obj.getName();
                if (obj.getType() == 1) {
                    String rawPhone = obj.getPhone();
                    String serverPhone = ContactsHelper.convertPhoneToServerFormat(rawPhone);
                    if (serverPhone == null) {
                        serverPhone = rawPhone;
                    }
                    entry.phone = serverPhone;
                    entry.email = "";
                } else {
                    entry.phone = "";
                    entry.email = obj.getPhone();
                }
                addressBookSet.add(entry);
            }
        }

        AddressBookUser[] addressBookList = addressBookSet.toArray(new AddressBookUser[0]);

        SentUsersSaver usersSaver = new SentUsersSaver(this, context, tableViewData, outerCallback);
        if (addressBookList.length > 0) {
            webSendSmsOrEmail(addressBookList, usersSaver);
        } else {
            outerCallback.onSuccess(true);
        }
    }

    public void answerPushNotificationBuzz(VoidCallback callback, String response, String text) {
        String sid = session.sid;
        AnswerPushBuzzCallback innerCallback =
                new AnswerPushBuzzCallback(this, callback, callback);
        rubyManager.answerPushNotificationBuzz(sid, response, text, innerCallback);
    }

    /**
     * Like the remaining server calls, this reads session.sid without a check.
     */
    public void sendFeedback(String text, final VoidCallback callback) {
        String sid = session.sid;
        FeedbackCallback innerCallback =
                new FeedbackCallback(this, callback, callback);
        rubyManager.sendFeedback(sid, text, innerCallback);
    }

    public void resendCode(final VoidCallback callback) {
        ResendCodeCallback innerCallback =
                new ResendCodeCallback(this, callback, callback);
        rubyManager.resendCode(session.sid, innerCallback);
    }

    public void uploadAbHash(AddressBookHash[] ab_hash, VoidCallback callback) {
        UploadAbHashCallback innerCallback =
                new UploadAbHashCallback(this, callback, callback);
        rubyManager.uploadAbHash(session.sid, ab_hash, innerCallback);
    }

    public void waitUploadAbHash(VoidCallback callback) {
        WaitUploadAbHashCallback innerCallback =
                new WaitUploadAbHashCallback(this, callback, callback);
        rubyManager.waitUploadAbHash(session.sid, innerCallback);
    }

}
