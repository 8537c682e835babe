package com.welrovel.pop.model.api;

import com.welrovel.pop.model.Settings;
import com.welrovel.pop.model.User;

public class CHRubyAPI$VerifyPhoneOrEmailResponse extends CHRubyAPI$BaseResponse {
    /**
     * These are the same three fields as BaseEnterPhoneEmailResponse, declared here rather than
     * inherited.
     */
    public int new_user;
    public User user;
    public Settings settings;
}
