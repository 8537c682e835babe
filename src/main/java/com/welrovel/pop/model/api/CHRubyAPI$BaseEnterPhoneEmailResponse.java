package com.welrovel.pop.model.api;

import com.welrovel.pop.model.Settings;
import com.welrovel.pop.model.User;

public class CHRubyAPI$BaseEnterPhoneEmailResponse extends CHRubyAPI$BaseResponse {
    /**
     * Read as an int here, whereas InitSessionResponse reads new_user as a boolean.
     */
    public int new_user;
    public User user;
    public Settings settings;

    public int require_verify;

    public int require_email;
}
