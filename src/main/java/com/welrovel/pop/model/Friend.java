/*
 * A User with an added long time value.
 */
package com.welrovel.pop.model;

public class Friend extends User {

	public long time;

}
