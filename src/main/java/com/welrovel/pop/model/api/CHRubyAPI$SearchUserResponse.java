package com.welrovel.pop.model.api;

import com.welrovel.pop.model.Friend;

public class CHRubyAPI$SearchUserResponse extends CHRubyAPI$BaseResponse {
    /**
     * A single Friend, not an array; it is null when the user key is absent.
     */
    public Friend user;
}
