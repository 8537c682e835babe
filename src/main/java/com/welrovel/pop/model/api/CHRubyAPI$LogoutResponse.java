package com.welrovel.pop.model.api;

/**
 * An empty subclass; logout replies expose only status and arg.
 */
public class CHRubyAPI$LogoutResponse extends CHRubyAPI$BaseResponse {
}
