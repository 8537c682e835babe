package com.welrovel.pop.model.api;

/**
 * Carries only status and arg; there is its own type for changePopId.
 */
public class CHRubyAPI$ChangePopIdResponse extends CHRubyAPI$BaseResponse {
}
