package com.welrovel.pop.data.dao;

import java.util.List;

import de.greenrobot.dao.DaoException;

/**
 * One address-book person. Its entries are loaded through the session on first use.
 */
public class CHAddressBookContact {

	private Long id;
	private String realName;

	private transient DaoSession daoSession;
	private List<CHAddressBookContactEntry> entries;

	public CHAddressBookContact() {
	}

	public CHAddressBookContact(Long id, String realName) {
		this.id = id;
		this.realName = realName;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	/** To-many relationship, resolved on first access by contactId. */
	public List<CHAddressBookContactEntry> getEntries() {
		if (entries == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			List<CHAddressBookContactEntry> entriesNew = daoSession.getAddressBookContactEntryDao()._queryCHAddressBookContact_Entries(id);
			synchronized (this) {
				if (entries == null) {
					entries = entriesNew;
				}
			}
		}
		return entries;
	}

}
