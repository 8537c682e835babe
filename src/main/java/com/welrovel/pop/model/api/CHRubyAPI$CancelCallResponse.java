package com.welrovel.pop.model.api;

/**
 * An empty subclass; cancelCall replies expose only status and arg.
 */
public class CHRubyAPI$CancelCallResponse extends CHRubyAPI$BaseResponse {
}
