package com.welrovel.pop.model.api;

/**
 * resendCode's own type, with no fields beyond the base ones.
 */
public class CHRubyAPI$ResendCodeResponse extends CHRubyAPI$BaseResponse {
}
