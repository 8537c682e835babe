package com.welrovel.pop.model.api;

import com.welrovel.pop.model.Session;

public class CHRubyAPI$SendBuzzResponse extends CHRubyAPI$BaseResponse {
    /**
     * Stays null when the response carries no peer_session key.
     */
    public Session peer_session;
}
