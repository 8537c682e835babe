/*
 * Declares the client side of a JSON-over-POST service. Each method sends a map of parameters as
 * the request body to a fixed path and gets the parsed reply through a Retrofit Callback, so calls
 * return at once and results arrive asynchronously. The nested classes are the reply shapes, and
 * every one extends BaseResponse, which carries status and arg. A few add payload fields such as
 * user records, friend arrays or session objects. The types do not fix which map keys each
 * endpoint needs, so callers must build the maps to match the server.
 */
package com.welrovel.pop.model.api;

import com.welrovel.pop.model.Friend;
import com.welrovel.pop.model.Session;
import com.welrovel.pop.model.Settings;
import com.welrovel.pop.model.User;
import com.welrovel.pop.model.UserInfo;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

/**
 * Retrofit builds a proxy of this interface and turns each annotated method into a request against
 * the adapter's base endpoint. Every method returns void and takes a Callback, which in Retrofit 1
 * selects asynchronous execution with the parsed body or error delivered to that callback.
 */
public interface CHRubyAPI {
    /**
     * The reply adds did, aws_uid, aws_key, new_user and a Session object to the base status and
     * arg fields.
     */
    @POST("/init_session")
    void initSession(
            @Body Map<String, Object> params,
            Callback<InitSessionResponse> callback);

    @POST("/get_user_info")
    void getUserInfo(
            @Body Map<String, Object> params,
            Callback<GetUserInfoResponse> callback);

    /**
     * Differs from getUserInfo only in reply shape: a user_list array instead of a single user, so
     * the request map must name several users in whatever form the server expects.
     */
    @POST("/get_user_info_batch")
    public void getUserInfoBatch(
            @Body Map<String, Object> params,
            Callback<GetUserInfoBatchResponse> callback);

    @POST("/search_user")
    void searchUser(
            @Body Map<String, Object> params,
            Callback<SearchUserResponse> callback);

    /**
     * The reply carries new_user, user and settings like the phone and email entry replies, but
     * its type does not extend BaseEnterPhoneEmailResponse, so code that handles both must read
     * the fields from each type separately.
     */
    @POST("/verify_phone_or_email")
    void verifyPhoneOrEmail(
            @Body Map<String, Object> params,
            Callback<VerifyPhoneOrEmailResponse> callback);

    @POST("/resend_code")
    void resendCode(
            @Body Map<String, Object> params,
            Callback<ResendCodeResponse> callback);

    /**
     * Endpoints typed with BaseResponse expose only status and arg, and any other keys in the
     * reply have no field to land in.
     */
    @POST("/add_recent")
    void addRecent(
            @Body Map<String, Object> params,
            Callback<BaseResponse> callback);

    @POST("/add_user")
    void addUser(
            @Body Map<String, Object> params,
            Callback<BaseResponse> callback);

    @POST("/accept_request")
    void acceptRequest(
            @Body Map<String, Object> params,
            Callback<BaseResponse> callback);

    @POST("/delete_all_pending")
    void deleteAllPending(
            @Body Map<String, Object> params,
            Callback<BaseResponse> callback);

    @POST("/delete_all_request")
    void deleteAllRequest(
            @Body Map<String, Object> params,
            Callback<BaseResponse> callback);

    @POST("/answer_push_notification_new_request")
    void answerPushNotificationNewRequest(
            @Body Map<String, Object> params,
            Callback<BaseResponse> callback);

    /**
     * Besides status and arg, the reply returns the other party's Session as peer_session.
     */
    @POST("/send_buzz")
    void sendBuzz(
            @Body Map<String, Object> params,
            Callback<SendBuzzResponse> callback);

    @POST("/send_snap")
    void sendSnap(
            @Body Map<String, Object> params,
            Callback<BaseResponse> callback);

    @POST("/answer_push_notification_buzz")
    void answerPushNotificationBuzz(
            @Body Map<String, Object> params,
            Callback<AnswerPushNotificationBuzzResponse> callback);

    @POST("/answer_buzz")
    void answerBuzz(
            @Body Map<String, Object> params,
            Callback<AnswerBuzzResponse> callback);

    @POST("/edit_user")
    void editUser(
            @Body Map<String, Object> params,
            Callback<EditUserResponse> callback);

    @POST("/share_app")
    void shareApp(
            @Body Map<String, Object> params,
            Callback<BaseResponse> callback);

    @POST("/send_sms_or_email")
    void sendSMSOEmail(
            @Body Map<String, Object> params,
            Callback<SendSMSOrEmailResponse> callback);

    /**
     * The five list endpoints share one reply type, so a single handler can parse pending, recent,
     * mutual, missed or request lists alike.
     */
    @POST("/get_pending_list")
    void getPendingList(
            @Body Map<String, Object> params,
            Callback<GetFriendListResponse> callback);

    @POST("/get_recent_list")
    void getRecentList(
            @Body Map<String, Object> params,
            Callback<GetFriendListResponse> callback);

    @POST("/get_mutual_list")
    void getMutualList(
            @Body Map<String, Object> params,
            Callback<GetFriendListResponse> callback);

    @POST("/get_missed_list")
    void getMissedList(
            @Body Map<String, Object> params,
            Callback<GetFriendListResponse> callback);

    @POST("/get_request_list")
    void getRequestList(
            @Body Map<String, Object> params,
            Callback<GetFriendListResponse> callback);

    @POST("/delete_recent")
    void deleteRecent(
            @Body Map<String, Object> params,
            Callback<BaseResponse> callback);

    @POST("/delete_missed")
    void deleteMissed(
            @Body Map<String, Object> params,
            Callback<BaseResponse> callback);

    @POST("/delete_mutual")
    void deleteMutual(
            @Body Map<String, Object> params,
            Callback<BaseResponse> callback);

    @POST("/delete_pending")
    void deletePending(
            @Body Map<String, Object> params,
            Callback<BaseResponse> callback);

    @POST("/delete_request")
    void deleteRequest(
            @Body Map<String, Object> params,
            Callback<BaseResponse> callback);

    @POST("/change_settings")
    void changeSettings(
            @Body Map<String, Object> params,
            Callback<ChangeSettingsResponse> callback);

    @POST("/log_wall_stats")
    void logWallStats(
            @Body Map<String, Object> params,
            Callback<LogWallStatsResponse> callback);

    @POST("/logout")
    void logout(
            @Body Map<String, Object> params,
            Callback<LogoutResponse> callback);

    @POST("/enter_phone")
    void enterPhone(
            @Body Map<String, Object> params,
            Callback<EnterPhoneResponse> callback);

    @POST("/enter_email")
    void enterEmail(
            @Body Map<String, Object> params,
            Callback<EnterEmailResponse> callback);

    @POST("/answer_push_notification_new_mutual")
    void answerPushNotificationNewMutual(
            @Body Map<String, Object> params,
            Callback<BaseResponse> callback);

    @POST("/send_feedback")
    void sendFeedback(
            @Body Map<String, Object> params,
            Callback<SendFeedbackResponse> callback);

    @POST("/change_pop_id")
    void changePopId(
            @Body Map<String, Object> params,
            Callback<ChangePopIdResponse> callback);

    /**
     * Each call endpoint in this group replies with a type that adds no fields to BaseResponse, so
     * only status and arg reach the callback.
     */
    @POST("/cancel_call")
    void cancelCall(
            @Body Map<String, Object> params,
            Callback<CancelCallResponse> callback);

    @POST("/make_call")
    void makeCall(
            @Body Map<String, Object> params,
            Callback<MakeCallResponse> callback);

    @POST("/accept_call")
    void acceptCall(
            @Body Map<String, Object> params,
            Callback<AcceptCallResponse> callback);

    @POST("/end_call")
    void endCall(
            @Body Map<String, Object> params,
            Callback<EndCallResponse> callback);

    @POST("/call_disconnected")
    void callDisconnected(
            @Body Map<String, Object> params,
            Callback<CallDisconnectedResponse> callback);

    @POST("/have_missed_call")
    void haveMissedCall(
            @Body Map<String, Object> params,
            Callback<HaveMissedCallResponse> callback);

    @POST("/have_missed_buzz")
    void haveMissedBuzz(
            @Body Map<String, Object> params,
            Callback<HaveMissedBuzzResponse> callback);

    /**
     * Both hash endpoints reply with status and arg only, and neither takes the other's callback
     * type.
     */
    @POST("/upload_ab_hash")
    void uploadAbHash(
            @Body Map<String, Object> params,
            Callback<UploadAbHashResponse> callback);

    @POST("/wait_upload_ab_hash")
    void waitUploadABHash(
            @Body Map<String, Object> params,
            Callback<WaitUploadAbHashResponse> callback);

    @POST("/set_baidu_reg_id")
    void setBaiduRegId(
            @Body Map<String, Object> params,
            Callback<BaseResponse> callback);

    /**
     * Posts to /set_apn_token_or_reg_id, so search by that path rather than by the method name
     * when tracing the server call.
     */
    @POST("/set_apn_token_or_reg_id")
    void setGcmRegId(
            @Body Map<String, Object> params,
            Callback<BaseResponse> callback);

    /**
     * The fields are public and non-final so the converter can fill them reflectively. A status or
     * arg that is absent from the reply leaves the Java defaults of 0 and null.
     */
    public class BaseResponse {
        public int status;
        public String arg;
    }

    /**
     * Holds the fields shared by the phone and email entry replies, so a caller can handle either
     * reply through this type. new_user, require_verify and require_email are ints here, not
     * booleans.
     */
    public class BaseEnterPhoneEmailResponse extends BaseResponse {
        public int new_user;
        public User user;
        public Settings settings;

        public int require_verify;

        public int require_email;
    }

    public class AcceptCallResponse extends BaseResponse {
    }

    public class AnswerBuzzResponse extends BaseResponse {
    }

    public class AnswerPushNotificationBuzzResponse extends BaseResponse {
    }

    public class CallDisconnectedResponse extends BaseResponse {
    }

    public class CancelCallResponse extends BaseResponse {
    }

    public class ChangePopIdResponse extends BaseResponse {
    }

    public class ChangeSettingsResponse extends BaseResponse {
    }

    public class EditUserResponse extends BaseResponse {
    }

    public class EndCallResponse extends BaseResponse {
    }

    /**
     * These empty subclasses exist so each endpoint has its own callback type while the fields
     * stay in one place.
     */
    public class EnterEmailResponse extends BaseEnterPhoneEmailResponse {}

    public class EnterPhoneResponse extends BaseEnterPhoneEmailResponse {}

    public class GetFriendListResponse extends BaseResponse {
        /**
         * If the reply lacks this key the array stays null, so check for null before iterating
         * rather than assuming an empty list.
         */
        public Friend[] friend_list;
    }

    public class GetUserInfoBatchResponse extends BaseResponse {
        public UserInfo[] user_list;
    }

    public class GetUserInfoResponse extends BaseResponse {
        /**
         * Single-user counterpart of user_list above, and it is also null when the key is missing.
         */
        public UserInfo user;
    }

    public class HaveMissedBuzzResponse extends BaseResponse {
    }

    public class HaveMissedCallResponse extends BaseResponse {
    }

    public class InitSessionResponse extends BaseResponse {
        /**
         * The did and AWS strings are passed through as sent, and nothing here checks or parses
         * them.
         */
        public String did;
        public String aws_uid;
        public String aws_key;
        /**
         * Unlike the int new_user in the phone, email and verify replies, this one is boolean, so
         * the reply must carry a value the converter can read as true or false.
         */
        public boolean new_user;
        public Session session;
    }

    public class LogWallStatsResponse extends BaseResponse {
    }

    public class LogoutResponse extends BaseResponse {
    }

    public class MakeCallResponse extends BaseResponse {
    }

    public class ResendCodeResponse extends BaseResponse {
    }

    public class SearchUserResponse extends BaseResponse {
        /**
         * Search returns a Friend rather than a UserInfo, so its result can be handled like a list
         * entry. A null value means the reply had no user key.
         */
        public Friend user;
    }

    public class SendBuzzResponse extends BaseResponse {
        /**
         * Only sendBuzz returns a peer session, and it is null when the reply omits it.
         */
        public Session peer_session;
    }

    public class SendFeedbackResponse extends BaseResponse {
    }

    public class SendSMSOrEmailResponse extends BaseResponse {
    }

    public class UploadAbHashResponse extends BaseResponse {
    }

    public class VerifyPhoneOrEmailResponse extends BaseResponse {
        /**
         * These three fields are declared again here rather than inherited, so changes to
         * BaseEnterPhoneEmailResponse do not carry over.
         */
        public int new_user;
        public User user;
        public Settings settings;
    }

    public class WaitUploadAbHashResponse extends BaseResponse {
    }
}
