package com.welrovel.pop.model.api;

/**
 * sendFeedback's own type, holding only status and arg.
 */
public class CHRubyAPI$SendFeedbackResponse extends CHRubyAPI$BaseResponse {
}
