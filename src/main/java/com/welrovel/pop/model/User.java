/*
 * Serializable user profile; Model fills uid, name and pop_id from stored settings.
 */
package com.welrovel.pop.model;

import java.io.Serializable;

public class User implements Serializable {

    public String uid;
    public String name;
    public String pop_id;
    public String email;
    public String phone;
}
