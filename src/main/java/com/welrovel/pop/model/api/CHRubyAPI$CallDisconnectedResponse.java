package com.welrovel.pop.model.api;

/**
 * An empty subclass, so callDisconnected can add fields on its own.
 */
public class CHRubyAPI$CallDisconnectedResponse extends CHRubyAPI$BaseResponse {
}
