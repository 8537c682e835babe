package com.welrovel.pop.model.api;

/**
 * A separate type for acceptCall lets it gain fields independently.
 */
public class CHRubyAPI$AcceptCallResponse extends CHRubyAPI$BaseResponse {
}
