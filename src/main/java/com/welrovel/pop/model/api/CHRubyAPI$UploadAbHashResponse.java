package com.welrovel.pop.model.api;

/**
 * The reply type for uploadAbHash; its fields come from BaseResponse alone.
 */
public class CHRubyAPI$UploadAbHashResponse extends CHRubyAPI$BaseResponse {
}
