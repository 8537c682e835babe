/*
 * Wraps the server's REST endpoints behind one method per action. The constructor builds a Gson
 * instance that reads primitive booleans through BooleanDeserializer, points a Retrofit
 * RestAdapter at the endpoint and creates the CHRubyAPI proxy stored in api. Each public method
 * copies its arguments into a fresh map under the server's key names and hands that map and the
 * caller's Callback to the matching CHRubyAPI method, returning at once while the result arrives
 * through the callback. No session state is kept here, so every caller passes the sid itself, and
 * concurrent callers share nothing but api.
 */
package com.welrovel.pop.model.api;

import com.welrovel.pop.model.AddressBookHash;
import com.welrovel.pop.model.AddressBookUser;
import com.welrovel.pop.model.Connectivity;
import com.welrovel.pop.model.Device;
import com.welrovel.pop.model.Settings;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.android.AndroidLog;
import retrofit.converter.GsonConverter;

public class RubyAPIManager {
    /**
     * Fully qualified class name, used as the Android log tag for Retrofit's request logging.
     */
    private static final String TAG = RubyAPIManager.class.getCanonicalName();

    /**
     * Built when the class loads, so the pop.server property must be set before RubyAPIManager is
     * first touched; later changes to that property do not reach this instance.
     */
    private static RubyAPIManager manager = new RubyAPIManager();
    public static final int HTTP_NON_RESPONSE_STATUS = 200;
    /**
     * Retrofit proxy created once in the constructor; every request method below reads it, and
     * because it is public and not final, replacing it redirects all of them.
     */
    public CHRubyAPI api;


    /**
     * Returns the eagerly created instance; the constructor is still public, so code that calls
     * new gets a separate adapter and Gson of its own.
     */
    public static RubyAPIManager sharedManager() {
        return manager;
    }
    public RubyAPIManager() {
        // Registered for the primitive boolean type only, so response fields declared as boolean
        // go through BooleanDeserializer while fields declared as the Boolean wrapper keep Gson's
        // default handling.
        Gson gson =	new GsonBuilder().registerTypeAdapter(boolean.class,
                new BooleanDeserializer(this)).create();

        String endpoint;
        // The endpoint is the pop.server property, or the built-in default when it is unset,
        // followed by "/pop/1/"; a property value that already ends in a slash would produce a
        // doubled slash before pop.
        endpoint = System.getProperty("pop.server", "https://api.example") + "/pop/" + 1 + "/";

        // BASIC keeps session ids and verification codes in request bodies out of the log
        api = new RestAdapter.Builder().setEndpoint(endpoint)
                .setConverter(new GsonConverter(gson))
                .setLog(new AndroidLog(TAG))
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .build()
                .create(CHRubyAPI.class);
    }

    /**
     * Sends the full Device object, which Gson serializes as a nested JSON object; the overloads
     * below send a did string instead. The version name fills both slots of app_version, so "2.1"
     * becomes "android v2.1 (build 2.1)".
     */
    public void initSession(String versionName, Device device, Connectivity connectivity, Callback<CHRubyAPI.InitSessionResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(4);
        args.put("app_version", "android v" + versionName +
                " (build " + versionName + ")");
        args.put("device", device);
        args.put("connectivity", connectivity);
        api.initSession(args, callback);
    }

    /**
     * Same request as the Device overload but identifies the device by its did string; no uid key
     * is sent.
     */
    public void initSession(String versionName, String did, Connectivity connectivity, Callback<CHRubyAPI.InitSessionResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(4);
        args.put("app_version", "android v" + versionName +
                " (build " + versionName + ")");
        args.put("did", did);
        args.put("connectivity", connectivity);
        api.initSession(args, callback);
    }

    /**
     * Adds uid next to did, so the server receives four keys: app_version, did, uid and
     * connectivity.
     */
    public void initSession(String versionName, String did, String uid, Connectivity connectivity,
                            Callback<CHRubyAPI.InitSessionResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(6);
        args.put("app_version", "android v" + versionName +
                " (build " + versionName + ")");
        args.put("did", did);
        args.put("uid", uid);
        args.put("connectivity", connectivity);
        api.initSession(args, callback);
    }

    /**
     * Carries the session id, unlike setBaiduRegId, which identifies the device by android_id
     * alone.
     */
    public void setGcmRegId(String sid, String regId, Callback<CHRubyAPI.BaseResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(4);
        args.put("sid", sid);
        args.put("reg_id", regId);

        api.setGcmRegId(args, callback);
    }

    /**
     * No sid is put in this request; the device is named only by its android_id.
     */
    public void setBaiduRegId(String androidId, String regId, Callback<CHRubyAPI.BaseResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(4);
        args.put("android_id", androidId);
        args.put("baidu_reg_id", regId);
        api.setBaiduRegId(args, callback);
    }

    /**
     * The phone string goes out exactly as given; any formatting or validation has to happen in
     * the caller.
     */
    public void enterPhone(String sid, String phone, Callback<CHRubyAPI.EnterPhoneResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(4);
        args.put("sid", sid);
        args.put("phone", phone);
        api.enterPhone(args, callback);
    }

    public void enterEmail(String sid, String email, Callback<CHRubyAPI.EnterEmailResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(4);
        args.put("sid", sid);
        args.put("email", email);
        api.enterEmail(args, callback);
    }

    /**
     * Pairs the code the user typed with the session id under verify_code; the result arrives as
     * its own response type rather than BaseResponse.
     */
    public void verifyPhoneOrEmail(String sid, String verifyCode, Callback<CHRubyAPI.VerifyPhoneOrEmailResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(4);
        args.put("sid", sid);
        args.put("verify_code", verifyCode);
        api.verifyPhoneOrEmail(args, callback);
    }

    /**
     * The popId argument is sent under the name key, not pop_id as in changePopId.
     */
    public void editUser(String sid, String popId, Callback<CHRubyAPI.EditUserResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(4);
        args.put("sid", sid);
        // An empty string is replaced, so "" goes out as name "unknown"; a null popId throws
        // NullPointerException here before any request is made.
        args.put("name", popId.length() == 0 ? "unknown" : popId);
        api.editUser(args, callback);
    }

    /**
     * The whole Settings object is serialized by Gson as a nested object under settings.
     */
    public void changeSettings(String sid, Settings settings, Callback<CHRubyAPI.ChangeSettingsResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(4);
        args.put("sid", sid);
        args.put("settings", settings);
        api.changeSettings(args, callback);
    }

    /**
     * Only the sid is sent; nothing in this class changes on logout because it holds no session.
     */
    public void logout(String sid, Callback<CHRubyAPI.LogoutResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(4);
        args.put("sid", sid);
        api.logout(args, callback);
    }

    /**
     * The five list getters differ only in which CHRubyAPI method they call; each sends just sid
     * and all share GetFriendListResponse.
     */
    public void getRecentList(String sid, Callback<CHRubyAPI.GetFriendListResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(1);
        args.put("sid", sid);
        api.getRecentList(args, callback);
    }

    public void getMissedList(String sid, Callback<CHRubyAPI.GetFriendListResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(1);
        args.put("sid", sid);
        api.getMissedList(args, callback);
    }

    public void getMutualList(String sid, Callback<CHRubyAPI.GetFriendListResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(1);
        args.put("sid", sid);
        api.getMutualList(args, callback);
    }

    public void getPendingList(String sid, Callback<CHRubyAPI.GetFriendListResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(1);
        args.put("sid", sid);
        api.getPendingList(args, callback);
    }

    public void getRequestList(String sid, Callback<CHRubyAPI.GetFriendListResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(1);
        args.put("sid", sid);
        api.getRequestList(args, callback);
    }

    /**
     * addRecent and deleteRecent name the contact by the plain uid key.
     */
    public void addRecent(String sid, String contactUid, Callback<CHRubyAPI.BaseResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(2);
        args.put("sid", sid);
        args.put("uid", contactUid);
        api.addRecent(args, callback);
    }


    public void deleteRecent(String sid, String contactUid, Callback<CHRubyAPI.BaseResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(2);
        args.put("sid", sid);
        args.put("uid", contactUid);
        api.deleteRecent(args, callback);
    }


    /**
     * Unlike deleteRecent, the missed entry is named by uid plus the time value; the initial
     * capacity of 2 is only a sizing hint, so the third entry just makes the map grow.
     */
    public void deleteMissed(String sid, String contactUid, long startTime, Callback<CHRubyAPI.BaseResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(2);
        args.put("sid", sid);
        args.put("uid", contactUid);
        args.put("time", startTime);
        api.deleteMissed(args, callback);
    }

    /**
     * changePopId, searchUser and addUser address the other user by pop_id, while the accept and
     * delete methods below use uid.
     */
    public void changePopId(String sid, String popId, Callback<CHRubyAPI.ChangePopIdResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(2);
        args.put("sid", sid);
        args.put("pop_id", popId);
        api.changePopId(args, callback);
    }

    public void searchUser(String sid, String popId, Callback<CHRubyAPI.SearchUserResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(2);
        args.put("sid", sid);
        args.put("pop_id", popId);
        api.searchUser(args, callback);
    }

    public void addUser(String sid, String popId, Callback<CHRubyAPI.BaseResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(2);
        args.put("sid", sid);
        args.put("pop_id", popId);
        api.addUser(args, callback);
    }

    public void acceptRequest(String sid, String uid, Callback<CHRubyAPI.BaseResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(2);
        args.put("sid", sid);
        args.put("uid", uid);
        api.acceptRequest(args, callback);
    }

    public void deleteMutual(String sid, String uid, Callback<CHRubyAPI.BaseResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(2);
        args.put("sid", sid);
        args.put("uid", uid);
        api.deleteMutual(args, callback);
    }

    public void deletePending(String sid, String uid, Callback<CHRubyAPI.BaseResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(2);
        args.put("sid", sid);
        args.put("uid", uid);
        api.deletePending(args, callback);
    }

    /**
     * The deleteAll variants send only sid, so no single entry is named in the request.
     */
    public void deleteAllPending(String sid, Callback<CHRubyAPI.BaseResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(1);
        args.put("sid", sid);
        api.deleteAllPending(args, callback);
    }

    public void deleteRequest(String sid, String uid, Callback<CHRubyAPI.BaseResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(2);
        args.put("sid", sid);
        args.put("uid", uid);
        api.deleteRequest(args, callback);
    }

    public void deleteAllRequest(String sid, Callback<CHRubyAPI.BaseResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(1);
        args.put("sid", sid);
        api.deleteAllRequest(args, callback);
    }

    /**
     * The fuid argument is sent under uid; getUserInfoBatch below sends a list under uid_list
     * instead.
     */
    public void getUserInfo(String sid, String fuid, Callback<CHRubyAPI.GetUserInfoResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(4);
        args.put("sid", sid);
        args.put("uid", fuid);
        api.getUserInfo(args, callback);
    }

    public void getUserInfoBatch(String sid, String[] fuids, Callback<CHRubyAPI.GetUserInfoBatchResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(4);
        args.put("sid", sid);
        // Gson writes the String array as a JSON array, so an empty array is sent as [] rather
        // than left out.
        args.put("uid_list", fuids);
        api.getUserInfoBatch(args, callback);
    }

    /**
     * line_index is sent under the reason key, the same key the call methods use for their reason
     * argument; role and reason are raw ints with no range check here.
     */
    public void sendBuzz(String sid, int role, int line_index, String peer_uid, long time,
                         Callback<CHRubyAPI.SendBuzzResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(10);
        args.put("sid", sid);
        args.put("role", role);
        args.put("reason", line_index);
        args.put("peer_uid", peer_uid);
        args.put("time", time);
        api.sendBuzz(args, callback);
    }

    /**
     * Same peer and time fields as sendBuzz but without role or reason.
     */
    public void sendSnap(String sid, String peer_uid, long time,
                         Callback<CHRubyAPI.BaseResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(10);
        args.put("sid", sid);
        args.put("peer_uid", peer_uid);
        args.put("time", time);
        api.sendSnap(args, callback);
    }

    /**
     * makeCall, answerBuzz, haveMissedBuzz, acceptCall, haveMissedCall and cancelCall all build
     * the same five keys and differ only in the CHRubyAPI method and response type; endCall and
     * callDisconnected add arlib_stats.
     */
    public void makeCall(String sid, int role, int reason, String peer_uid, String peer_sid,
                         Callback<CHRubyAPI.MakeCallResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(12);
        args.put("sid", sid);
        args.put("role", role);
        args.put("reason", reason);
        args.put("peer_uid", peer_uid);
        args.put("peer_sid", peer_sid);
        api.makeCall(args, callback);
    }

    public void answerBuzz(String sid, int role, int reason, String peer_uid, String peer_sid,
                           Callback<CHRubyAPI.AnswerBuzzResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(12);
        args.put("sid", sid);
        args.put("role", role);
        args.put("reason", reason);
        args.put("peer_uid", peer_uid);
        args.put("peer_sid", peer_sid);
        api.answerBuzz(args, callback);
    }

    public void haveMissedBuzz(String sid, int role, int reason, String peer_uid, String peer_sid,
                               Callback<CHRubyAPI.HaveMissedBuzzResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(12);
        args.put("sid", sid);
        args.put("role", role);
        args.put("reason", reason);
        args.put("peer_uid", peer_uid);
        args.put("peer_sid", peer_sid);
        api.haveMissedBuzz(args, callback);
    }

    public void acceptCall(String sid, int role, int reason, String peer_uid, String peer_sid,
                           Callback<CHRubyAPI.AcceptCallResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(12);
        args.put("sid", sid);
        args.put("role", role);
        args.put("reason", reason);
        args.put("peer_uid", peer_uid);
        args.put("peer_sid", peer_sid);
        api.acceptCall(args, callback);
    }

    public void haveMissedCall(String sid, int role, int reason, String peer_uid, String peer_sid,
                               Callback<CHRubyAPI.HaveMissedCallResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(12);
        args.put("sid", sid);
        args.put("role", role);
        args.put("reason", reason);
        args.put("peer_uid", peer_uid);
        args.put("peer_sid", peer_sid);
        api.haveMissedCall(args, callback);
    }

    public void cancelCall(String sid, int role, int reason, String peer_uid, String peer_sid,
                           Callback<CHRubyAPI.CancelCallResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(12);
        args.put("sid", sid);
        args.put("role", role);
        args.put("reason", reason);
        args.put("peer_uid", peer_uid);
        args.put("peer_sid", peer_sid);
        api.cancelCall(args, callback);
    }

    /**
     * arlibStats is typed Object, so Gson serializes it by its runtime class; whatever the caller
     * passes, including null, goes into the map as is.
     */
    public void endCall(String sid, int role, int reason, String peer_uid, String peer_sid, Object arlibStats,
                        Callback<CHRubyAPI.EndCallResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(14);
        args.put("sid", sid);
        args.put("role", role);
        args.put("reason", reason);
        args.put("peer_uid", peer_uid);
        args.put("peer_sid", peer_sid);
        args.put("arlib_stats", arlibStats);
        api.endCall(args, callback);
    }

    public void callDisconnected(String sid, int role, int reason, String peer_uid, String peer_sid, Object arlibStats,
                                 Callback<CHRubyAPI.CallDisconnectedResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(14);
        args.put("sid", sid);
        args.put("role", role);
        args.put("reason", reason);
        args.put("peer_uid", peer_uid);
        args.put("peer_sid", peer_sid);
        args.put("arlib_stats", arlibStats);
        api.callDisconnected(args, callback);
    }

    /**
     * The AddressBookUser array is sent under user_list through the interface method named
     * sendSMSOEmail.
     */
    public void sendSmsOrEmail(String sid, AddressBookUser[] pendingList, Callback<CHRubyAPI.SendSMSOrEmailResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(6);
        args.put("sid", sid);
        args.put("user_list", pendingList);
        api.sendSMSOEmail(args, callback);
    }

    /**
     * nid is sent as push_notification_tag and from as peer_uid; the two sibling methods keep the
     * tag key but name the other user new_mutual_uid or new_request_uid.
     */
    public void answerPushNotificationBuzz(String sid, String nid, String from, Callback<CHRubyAPI.AnswerPushNotificationBuzzResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(8);
        args.put("sid", sid);
        args.put("push_notification_tag", nid);
        args.put("peer_uid", from);
        api.answerPushNotificationBuzz(args, callback);
    }

    public void answerPushNotificationNewMutual(String sid, String nid, String friend, Callback<CHRubyAPI.BaseResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(8);
        args.put("sid", sid);
        args.put("push_notification_tag", nid);
        args.put("new_mutual_uid", friend);
        api.answerPushNotificationNewMutual(args, callback);
    }

    public void answerPushNotificationNewRequest(String sid, String nid, String friend, Callback<CHRubyAPI.BaseResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(8);
        args.put("sid", sid);
        args.put("push_notification_tag", nid);
        args.put("new_request_uid", friend);
        api.answerPushNotificationNewRequest(args, callback);
    }

    /**
     * The feedback text is sent as given, with no length or emptiness check.
     */
    public void sendFeedback(String sid, String content, Callback<CHRubyAPI.SendFeedbackResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(4);
        args.put("sid", sid);
        args.put("feedback", content);
        api.sendFeedback(args, callback);
    }

    public void resendCode(String sid, Callback<CHRubyAPI.ResendCodeResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(2);
        args.put("sid", sid);
        api.resendCode(args, callback);
    }

    /**
     * Sends the AddressBookHash array as a JSON array under ab_hash_list; waitUploadAbHash below
     * sends only sid and calls the interface method spelled waitUploadABHash.
     */
    public void uploadAbHash(String sid, AddressBookHash[] hashList, Callback<CHRubyAPI.UploadAbHashResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(2);
        args.put("sid", sid);
        args.put("ab_hash_list", hashList);
        api.uploadAbHash(args, callback);
    }

    public void waitUploadAbHash(String sid, Callback<CHRubyAPI.WaitUploadAbHashResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(2);
        args.put("sid", sid);
        api.waitUploadABHash(args, callback);
    }

    /**
     * type is an int passed through unchecked as share_type.
     */
    public void shareApp(String sid, int type, Callback<CHRubyAPI.BaseResponse> callback) {
        Map<String, Object> args = new HashMap<String, Object>(2);
        args.put("sid", sid);
        args.put("share_type", type);
        api.shareApp(args, callback);
    }



}
