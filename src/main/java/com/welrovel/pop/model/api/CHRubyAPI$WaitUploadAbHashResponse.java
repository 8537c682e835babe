package com.welrovel.pop.model.api;

/**
 * A type separate from UploadAbHashResponse, although both are empty.
 */
public class CHRubyAPI$WaitUploadAbHashResponse extends CHRubyAPI$BaseResponse {
}
