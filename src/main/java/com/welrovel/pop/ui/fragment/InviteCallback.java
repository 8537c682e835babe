/*
 * Applies the row a user picked from the invite action sheet: the contact item takes that entry's
 * type and value and is marked invited, then the owning fragment's count, adapter and bottom bar
 * are refreshed.
 */
package com.welrovel.pop.ui.fragment;

import android.content.Context;
import android.widget.CheckBox;

import com.welrovel.pop.data.dao.CHAddressBookContactEntry;
import com.welrovel.pop.model.CHCallback;
import com.welrovel.pop.ui.contact.item.ContactItem;

class InviteCallback extends CHCallback
{
    final ContactItem item;
    final InviteItemClickListener owner;
    final CheckBox checkBox;

    protected void onSuccess(Object result)
    {
        // result is the picked row as an Integer; the sheet's rows were built in getEntries order,
        // so row 1 selects the second entry.
        onContactInvited((Integer)result);
    }

    InviteCallback(InviteItemClickListener listener, Context context, ContactItem item, CheckBox checkBox)
    {
        super(context);
        owner = listener;
        this.item = item;
        this.checkBox = checkBox;
    }

    /**
     * A failure leaves the contact, the count and the views untouched.
     */
    protected void onFailure(int errorCode)
    {
    }

    protected void onContactInvited(Integer index)
    {
        CHAddressBookContactEntry entry = item.getEntries().get(index);
        item.setTypeAndPhone(entry.getType(), entry.getValue());
        item.setInvited(true);
        // Counts the contact only when its checkbox is not already checked, so a checked one is
        // not counted a second time.
        if (!checkBox.isChecked())
        {
            owner.fragment.selectedCount++;
        }
        owner.fragment.adapter.notifyDataSetChanged();
        owner.fragment.updateBottomBar();
    }
}
