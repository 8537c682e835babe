/*
 * Serializable holder for one contact's plain email, phone and real name.
 */
package com.welrovel.pop.model;

import java.io.Serializable;

public class AddressBookUser implements Serializable {

	public String email;
	public String phone;
	public String real_name;

}
