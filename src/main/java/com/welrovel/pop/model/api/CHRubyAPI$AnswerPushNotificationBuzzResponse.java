package com.welrovel.pop.model.api;

/**
 * A distinct type for the buzz push answer, currently only status and arg.
 */
public class CHRubyAPI$AnswerPushNotificationBuzzResponse extends CHRubyAPI$BaseResponse {
}
