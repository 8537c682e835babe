package com.welrovel.pop.model.api;

/**
 * Root of every response. A missing status key leaves status at 0 and arg null.
 */
public class CHRubyAPI$BaseResponse {
    public int status;
    public String arg;
}
