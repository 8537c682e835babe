/*
 * Serializable holder for hashed email and phone lists with a real name.
 */
package com.welrovel.pop.model;

import java.io.Serializable;

public class AddressBookHash implements Serializable {

	public String[] ab_email_hash;
	public String[] ab_phone_hash;
	public String ab_real_name;

}
