package com.welrovel.pop.model.api;

/**
 * haveMissedBuzz gets its own type, with only status and arg.
 */
public class CHRubyAPI$HaveMissedBuzzResponse extends CHRubyAPI$BaseResponse {
}
