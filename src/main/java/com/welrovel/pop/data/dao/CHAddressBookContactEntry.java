/*
 * Plain data holder for one address-book value: its row key, the owning contact's key, the kind of
 * value, the raw text as read from the device and a hash of that text.
 * CHAddressBookContactEntryDao copies each field to one column and fills id after insert, while
 * ContactsHelper builds new entries with a null id so that SQLite picks the key.
 */
package com.welrovel.pop.data.dao;

/**
 * One phone (type 1) or e-mail (type 2) of a contact, with the hash sent to the server.
 */
public class CHAddressBookContactEntry {

	private Long id;
	private Long contactId;
	private Integer type;
	private String value;
	private String hash;

	public CHAddressBookContactEntry() {
	}

	public CHAddressBookContactEntry(Long id, Long contactId, Integer type, String value, String hash) {
		this.id = id;
		this.contactId = contactId;
		this.type = type;
		this.value = value;
		this.hash = hash;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getContactId() {
		return contactId;
	}

	public void setContactId(Long contactId) {
		this.contactId = contactId;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

}
