package com.welrovel.pop.model.api;

import com.welrovel.pop.model.Friend;

public class CHRubyAPI$GetFriendListResponse extends CHRubyAPI$BaseResponse {
    /**
     * Stays null, not empty, when the response has no friend_list key.
     */
    public Friend[] friend_list;
}
