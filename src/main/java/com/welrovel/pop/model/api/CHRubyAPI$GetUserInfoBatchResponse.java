package com.welrovel.pop.model.api;

import com.welrovel.pop.model.UserInfo;

public class CHRubyAPI$GetUserInfoBatchResponse extends CHRubyAPI$BaseResponse {
    /**
     * Stays null, not empty, when the response has no user_list key.
     */
    public UserInfo[] user_list;
}
