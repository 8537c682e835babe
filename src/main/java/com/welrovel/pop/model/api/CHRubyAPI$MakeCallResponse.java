package com.welrovel.pop.model.api;

/**
 * makeCall's own type, with no fields beyond the base ones.
 */
public class CHRubyAPI$MakeCallResponse extends CHRubyAPI$BaseResponse {
}
