package com.welrovel.pop.model.api;

/**
 * haveMissedCall gets its own type, with only status and arg.
 */
public class CHRubyAPI$HaveMissedCallResponse extends CHRubyAPI$BaseResponse {
}
