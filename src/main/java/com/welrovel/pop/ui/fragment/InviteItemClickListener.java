package com.welrovel.pop.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.welrovel.pop.AppNavigator;
import com.welrovel.pop.R;
import com.welrovel.pop.data.dao.CHAddressBookContactEntry;
import com.welrovel.pop.ui.contact.item.ContactItem;
import com.welrovel.pop.ui.dialog.ActionSheet;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Handles taps on invite rows. A selected contact is deselected, a contact with one entry is
 * toggled, and a contact with several entries gets a picker.
 */
class InviteItemClickListener implements AdapterView.OnItemClickListener
{
    final InviteFragment fragment;

    InviteItemClickListener(InviteFragment inviteFragment)
    {
        fragment = inviteFragment;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // The list position is one ahead of the adapter index, so position 1 maps to item 0.
        ContactItem contactitem = (ContactItem)fragment.adapter.getItem(i - 1);
        if (contactitem.isSelected())
        {
            contactitem.setSelected(false);
            fragment.adapter.notifyDataSetChanged();
        } else
        {
            int j = contactitem.getEntries().size();
            CheckBox checkbox = (CheckBox)view.findViewById(R.id.checkbox_invite);
            // A checked box is toggled directly even when the contact has several entries, so no
            // picker is shown then.
            if (checkbox.isChecked() || j == 1)
            {
                fragment.toggleContact(checkbox, contactitem);
                return;
            }
            // Several entries: let the user pick which one to invite
            if (j > 1)
            {
                ArrayList arraylist = new ArrayList(j);
                for (Iterator iterator = contactitem.getEntries().iterator(); iterator.hasNext();)
                {
                    CHAddressBookContactEntry cHAddressBookContactEntry = (CHAddressBookContactEntry)iterator.next();
                    String s;
                    // The label follows the entry's type: type 2 is email, any other type SMS.
                    if (cHAddressBookContactEntry.getType() == 2)
                    {
                        s = (new StringBuilder()).append(AppNavigator.appContext.getString(R.string.text_email)).append(": ").toString();
                    } else
                    {
                        s = (new StringBuilder()).append(AppNavigator.appContext.getString(R.string.text_sms)).append(": ").toString();
                    }
                    arraylist.add((new StringBuilder()).append(s).append(cHAddressBookContactEntry.getValue()).toString());
                }

                // The callback receives the chosen row index, and rows are built in getEntries()
                // order.
                ActionSheet.showListActionSheet(fragment.getActivity(), arraylist, new InviteCallback(this, fragment.getActivity(), contactitem, checkbox));
                return;
            }
        }
    }
}
