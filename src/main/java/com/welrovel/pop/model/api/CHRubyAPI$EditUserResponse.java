package com.welrovel.pop.model.api;

/**
 * editUser replies expose only status and arg through this type.
 */
public class CHRubyAPI$EditUserResponse extends CHRubyAPI$BaseResponse {
}
