package com.welrovel.pop.model.api;

/**
 * An empty subclass giving endCall a type it does not share.
 */
public class CHRubyAPI$EndCallResponse extends CHRubyAPI$BaseResponse {
}
