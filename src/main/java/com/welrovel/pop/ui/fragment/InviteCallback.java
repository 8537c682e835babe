package com.welrovel.pop.ui.fragment;

import android.content.Context;
import android.widget.CheckBox;

import com.welrovel.pop.data.dao.CHAddressBookContactEntry;
import com.welrovel.pop.model.CHCallback;
import com.welrovel.pop.ui.contact.item.ContactItem;

/**
 * Applies the entry chosen from the action sheet to the contact and marks it invited.
 */
class InviteCallback extends CHCallback
{
    final ContactItem item;
    final InviteItemClickListener owner;
    final CheckBox checkBox;

    protected void onSuccess(Object obj)
    {
        onContactInvited((Integer)obj);
    }

    InviteCallback(InviteItemClickListener listener, Context context, ContactItem contactitem, CheckBox checkbox)
    {
        super(context);
        owner = listener;
        item = contactitem;
        checkBox = checkbox;
    }

    protected void onFailure(int i)
    {
    }

    protected void onContactInvited(Integer integer)
    {
        // The index is the sheet row position, which matches the entry order because the sheet was
        // built in that order.
        CHAddressBookContactEntry cHAddressBookContactEntry = (CHAddressBookContactEntry)item.getEntries().get(integer.intValue());
        item.setTypeAndPhone(cHAddressBookContactEntry.getType(), cHAddressBookContactEntry.getValue());
        item.setInvited(true);
        // The count goes up only when the box is unchecked, so an already counted contact is not
        // counted twice.
        if (!checkBox.isChecked())
        {
            owner.fragment.selectedCount = 1 + owner.fragment.selectedCount;
        }
        owner.fragment.adapter.notifyDataSetChanged();
        owner.fragment.updateBottomBar();
    }
}
