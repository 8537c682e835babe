package com.welrovel.pop.model.api;

/**
 * Its own type for changeSettings; it has no fields beyond the base ones.
 */
public class CHRubyAPI$ChangeSettingsResponse extends CHRubyAPI$BaseResponse {
}
