package com.welrovel.pop.model.api;

import com.welrovel.pop.model.Session;

public class CHRubyAPI$InitSessionResponse extends CHRubyAPI$BaseResponse {
    /**
     * Field names are the JSON keys, so renaming any of them stops it being filled.
     */
    public String did;
    public String aws_uid;
    public String aws_key;
    public boolean new_user;
    public Session session;
}
