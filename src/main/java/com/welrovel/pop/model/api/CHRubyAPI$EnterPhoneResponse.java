package com.welrovel.pop.model.api;

/**
 * Adds nothing; every field comes from BaseEnterPhoneEmailResponse.
 */
public class CHRubyAPI$EnterPhoneResponse extends CHRubyAPI$BaseEnterPhoneEmailResponse {}
