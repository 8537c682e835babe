package com.welrovel.pop.model.api;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

/**
 * Retrofit service. Each void method with a Callback runs asynchronously and reports success or
 * failure through the callback instead of returning a value. Every request body is a plain map
 * serialized by the converter, so key names and value types are not checked at compile time. A
 * misspelled key reaches the server unchanged.
 */
public interface CHRubyAPI {
    /**
     * Retrofit 1 rejects a path without the leading slash, so keep it on any endpoint added here.
     * Paths resolve against the endpoint the RestAdapter was built with.
     */
    @POST("/init_session")
    void initSession(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$InitSessionResponse> callback);

    /**
     * Returns one UserInfo in the user field, while the batch form below returns an array in
     * user_list.
     */
    @POST("/get_user_info")
    void getUserInfo(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$GetUserInfoResponse> callback);

    @POST("/get_user_info_batch")
    public void getUserInfoBatch(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$GetUserInfoBatchResponse> callback);

    @POST("/search_user")
    void searchUser(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$SearchUserResponse> callback);

    /**
     * Its response carries new_user, user and settings like enterPhone and enterEmail, but through
     * a separate class, so a field added to one is not seen by the other.
     */
    @POST("/verify_phone_or_email")
    void verifyPhoneOrEmail(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$VerifyPhoneOrEmailResponse> callback);

    @POST("/resend_code")
    void resendCode(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$ResendCodeResponse> callback);

    /**
     * Endpoints typed with BaseResponse yield only status and arg. Switch to a dedicated subclass
     * before expecting any extra field.
     */
    @POST("/add_recent")
    void addRecent(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$BaseResponse> callback);

    @POST("/add_user")
    void addUser(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$BaseResponse> callback);

    @POST("/accept_request")
    void acceptRequest(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$BaseResponse> callback);

    @POST("/delete_all_pending")
    void deleteAllPending(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$BaseResponse> callback);

    @POST("/delete_all_request")
    void deleteAllRequest(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$BaseResponse> callback);

    @POST("/answer_push_notification_new_request")
    void answerPushNotificationNewRequest(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$BaseResponse> callback);

    /**
     * Only sendBuzz receives the peer session. The answering endpoints get their own response
     * types, which carry nothing beyond status and arg.
     */
    @POST("/send_buzz")
    void sendBuzz(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$SendBuzzResponse> callback);

    @POST("/send_snap")
    void sendSnap(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$BaseResponse> callback);

    @POST("/answer_push_notification_buzz")
    void answerPushNotificationBuzz(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$AnswerPushNotificationBuzzResponse> callback);

    @POST("/answer_buzz")
    void answerBuzz(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$AnswerBuzzResponse> callback);

    @POST("/edit_user")
    void editUser(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$EditUserResponse> callback);

    @POST("/share_app")
    void shareApp(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$BaseResponse> callback);

    /**
     * The method name differs from its path; search by either when tracing this call.
     */
    @POST("/send_sms_or_email")
    void sendSMSOEmail(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$SendSMSOrEmailResponse> callback);

    /**
     * The five list endpoints share GetFriendListResponse, so a field added there is parsed for
     * all of them.
     */
    @POST("/get_pending_list")
    void getPendingList(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$GetFriendListResponse> callback);

    @POST("/get_recent_list")
    void getRecentList(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$GetFriendListResponse> callback);

    @POST("/get_mutual_list")
    void getMutualList(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$GetFriendListResponse> callback);

    @POST("/get_missed_list")
    void getMissedList(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$GetFriendListResponse> callback);

    @POST("/get_request_list")
    void getRequestList(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$GetFriendListResponse> callback);

    @POST("/delete_recent")
    void deleteRecent(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$BaseResponse> callback);

    @POST("/delete_missed")
    void deleteMissed(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$BaseResponse> callback);

    @POST("/delete_mutual")
    void deleteMutual(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$BaseResponse> callback);

    @POST("/delete_pending")
    void deletePending(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$BaseResponse> callback);

    @POST("/delete_request")
    void deleteRequest(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$BaseResponse> callback);

    @POST("/change_settings")
    void changeSettings(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$ChangeSettingsResponse> callback);

    @POST("/log_wall_stats")
    void logWallStats(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$LogWallStatsResponse> callback);

    @POST("/logout")
    void logout(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$LogoutResponse> callback);

    /**
     * enterPhone and enterEmail share every response field through BaseEnterPhoneEmailResponse.
     * Change that class to affect both.
     */
    @POST("/enter_phone")
    void enterPhone(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$EnterPhoneResponse> callback);

    @POST("/enter_email")
    void enterEmail(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$EnterEmailResponse> callback);

    @POST("/answer_push_notification_new_mutual")
    void answerPushNotificationNewMutual(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$BaseResponse> callback);

    @POST("/send_feedback")
    void sendFeedback(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$SendFeedbackResponse> callback);

    @POST("/change_pop_id")
    void changePopId(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$ChangePopIdResponse> callback);

    /**
     * Each call-lifecycle endpoint has its own empty response type, so one can gain fields without
     * altering the others.
     */
    @POST("/cancel_call")
    void cancelCall(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$CancelCallResponse> callback);

    @POST("/make_call")
    void makeCall(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$MakeCallResponse> callback);

    @POST("/accept_call")
    void acceptCall(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$AcceptCallResponse> callback);

    @POST("/end_call")
    void endCall(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$EndCallResponse> callback);

    @POST("/call_disconnected")
    void callDisconnected(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$CallDisconnectedResponse> callback);

    @POST("/have_missed_call")
    void haveMissedCall(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$HaveMissedCallResponse> callback);

    @POST("/have_missed_buzz")
    void haveMissedBuzz(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$HaveMissedBuzzResponse> callback);

    /**
     * uploadAbHash and waitUploadABHash are separate paths with separate response types, though
     * both currently hold only status and arg.
     */
    @POST("/upload_ab_hash")
    void uploadAbHash(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$UploadAbHashResponse> callback);

    @POST("/wait_upload_ab_hash")
    void waitUploadABHash(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$WaitUploadAbHashResponse> callback);

    /**
     * Both registration endpoints below use BaseResponse, so their replies expose only status and
     * arg.
     */
    @POST("/set_baidu_reg_id")
    void setBaiduRegId(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$BaseResponse> callback);

    /**
     * The path is set_apn_token_or_reg_id while the method is setGcmRegId; the two names do not
     * match.
     */
    @POST("/set_apn_token_or_reg_id")
    void setGcmRegId(
            @Body Map<String, Object> params,
            Callback<CHRubyAPI$BaseResponse> callback);
}
