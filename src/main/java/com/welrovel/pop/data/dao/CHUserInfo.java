/*
 * Serializable holder for a user's row id, name, e-mail, phone and uid, stored by CHUserInfoDao in
 * USER_INFO. The constructor takes only the first four, so uid is always filled through its setter
 * after construction.
 */
package com.welrovel.pop.data.dao;

import java.io.Serializable;

@SuppressWarnings("serial")
public class CHUserInfo implements Serializable {

	private Long id;
	private String name;
	private String email;
	private String phone;
	/**
	 * Not taken by the constructor, so it stays null until setUid is called;
	 * CHUserInfoDao.readEntity sets it that way.
	 */
	private String uid;

	public CHUserInfo() {
	}

	public CHUserInfo(Long id, String name, String email, String phone) {
		this.id = id;
		this.name = name;
		this.email = email;
		this.phone = phone;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Phone has a getter but no setter, so it can only be set through the four-argument
	 * constructor.
	 */
	public String getPhone() {
		return phone;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
