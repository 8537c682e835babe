/*
 * Serializable bean for one row of the SETTINGS table: contact details, an enabled flag and a
 * signature text. CHSettingsDao copies each field to its own column and back, and its readEntity
 * passes values to the ten-argument constructor in column order, so that parameter order must not
 * change. Any field may be null, including enabled, which is null for a column that was never
 * written.
 */
package com.welrovel.pop.data.dao;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, and adding or
 * removing a field stops earlier serialized instances from being read back.
 */
@SuppressWarnings("serial")
public class CHSettings implements Serializable {

	private Long id;
	private String name;
	private String email;
	private String phone;
	private String address;
	private String company;
	private String title;
	private String website;
	/**
	 * Three states: true, false, or null when unset; CHSettingsDao stores them as 1, 0 or NULL.
	 */
	private Boolean enabled;
	private String signature;

	public CHSettings() {
	}

	/**
	 * Assigns all ten fields as given, in declaration order. Nothing is validated.
	 */
	public CHSettings(Long id, String name, String email, String phone, String address, String company, String title, String website, Boolean enabled, String signature) {
		this.id = id;
		this.name = name;
		this.email = email;
		this.phone = phone;
		this.address = address;
		this.company = company;
		this.title = title;
		this.website = website;
		this.enabled = enabled;
		this.signature = signature;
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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	/**
	 * Returns the boxed value, so callers that unbox it must handle null.
	 */
	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

}
