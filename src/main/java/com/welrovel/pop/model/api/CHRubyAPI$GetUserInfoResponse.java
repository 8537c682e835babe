package com.welrovel.pop.model.api;

import com.welrovel.pop.model.UserInfo;

public class CHRubyAPI$GetUserInfoResponse extends CHRubyAPI$BaseResponse {
    /**
     * Stays null when the response carries no user key.
     */
    public UserInfo user;
}
