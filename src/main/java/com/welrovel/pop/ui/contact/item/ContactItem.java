/*
 * List row for an address-book contact that can be invited by SMS or email. It keeps one chosen
 * entry as a type and a value (held in phone). The entry is either set by setTypeAndPhone or taken
 * lazily from the contact's first entry when a subtitle is first needed. Deselecting clears that
 * choice and the invited flag, so the next subtitle falls back to the first entry again.
 */
package com.welrovel.pop.ui.contact.item;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.welrovel.pop.AppNavigator;
import com.welrovel.pop.R;
import com.welrovel.pop.data.dao.CHAddressBookContact;
import com.welrovel.pop.data.dao.CHAddressBookContactEntry;

import java.util.List;

public class ContactItem implements ListItem {

	// Phone contact or email address.
	private String phone;
	/**
	 * Entry type of the chosen value. getSubtitle treats 2 as email and any other value as SMS.
	 */
	private int type;
	private boolean selected;
	private boolean invited;
	private String label;

	private CHAddressBookContact contact;

	public ContactItem(CHAddressBookContact contact) {
		this.contact = contact;
	}

	@Override
	public String getName() {
		return contact.getRealName();
	}

	@Override
	public String getSubtitle() {
        String subTitle = null;
        // With a chosen value, the subtitle is the email or SMS label followed by ": " and that
        // value.
        if (!TextUtils.isEmpty(phone)) {
            // Type 2 is an email address, anything else is sent by SMS.
            if (type == 2) {
                subTitle = AppNavigator.appContext.getString(R.string.text_email) + ": ";
            } else {
                subTitle = AppNavigator.appContext.getString(R.string.text_sms) + ": ";
            }
            subTitle += phone;
        } else {
            // With no value chosen yet, the first entry is adopted as the choice, so getPhone and
            // getType match what is shown. A contact with no entries gives a null subtitle.
            List<CHAddressBookContactEntry> entries = contact.getEntries();
            if (entries != null && !entries.isEmpty()) {
                CHAddressBookContactEntry entry = entries.get(0);
                type = entry.getType();
                phone = entry.getValue();
                if (entry.getType() == 2) {
                    subTitle = AppNavigator.appContext.getString(R.string.text_email) + ": ";
                } else {
                    subTitle = AppNavigator.appContext.getString(R.string.text_sms) + ": ";
                }
                subTitle += entry.getValue();
            }
        }
        return subTitle;
	}

	@Override
	public boolean isSelected() {
		return selected;
	}

	@Override
	public void setSelected(boolean selected) {
        this.selected = selected;
        if (!selected) {
            // TextUtils.isEmpty treats this empty string like null, so the next getSubtitle picks
            // the first entry again.
            this.phone = "";
            invited = false;
        }
	}

	@Override
	public boolean isInvited() {
		return invited;
	}

	@Override
	public void setInvited(boolean invited) {
		this.invited = invited;
	}

	public List<CHAddressBookContactEntry> getEntries() {
		return contact.getEntries();
	}

	public String getPhone() {
		return phone;
	}

	public int getType() {
		return type;
	}

	public void setTypeAndPhone(int type, String phone) {
		this.type = type;
		this.phone = phone;
	}

	public CHAddressBookContact getContact() {
		return contact;
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public void loadAvatar(Context context, ImageView imageView) {
        // Every contact row shows the default contact picture, and no photo is loaded.
        imageView.setImageResource(R.drawable.img_default_contactpic);
	}
}
