/*
 * A User record plus phone and email hashes, saved through EntityManager.
 */
package com.welrovel.pop.model;

public class UserInfo extends User {
    public String phone_hash;
    public String email_hash;
}
