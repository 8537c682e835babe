package com.welrovel.pop.data.dao;

/**
 * A phone or e-mail that an invite was sent to; the unused one is empty.
 */
public class CHIsSent {

	private Long id;
	private String phone;
	private String email;

	public CHIsSent() {
	}

	public CHIsSent(Long id, String phone, String email) {
		this.id = id;
		this.phone = phone;
		this.email = email;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

}
