package com.welrovel.pop.model.api;

/**
 * The reply type for sendSMSOEmail, holding only status and arg.
 */
public class CHRubyAPI$SendSMSOrEmailResponse extends CHRubyAPI$BaseResponse {
}
