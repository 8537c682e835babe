/*
 * Handles taps on the invite list. A selected contact is deselected. Otherwise a checked contact,
 * or one with a single entry, is toggled through the fragment. A contact with several entries gets
 * an action sheet listing them, and InviteCallback applies the row the user picks.
 */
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

class InviteItemClickListener implements AdapterView.OnItemClickListener
{
    final InviteFragment fragment;

    InviteItemClickListener(InviteFragment inviteFragment)
    {
        fragment = inviteFragment;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Subtracts one because the list's header takes position 0 and the adapter holds only
        // contacts; tapping position 3 reads adapter item 2.
        ContactItem contact = (ContactItem)fragment.adapter.getItem(position - 1);
        if (contact.isSelected())
        {
            contact.setSelected(false);
            fragment.adapter.notifyDataSetChanged();
        } else
        {
            // A contact with zero entries matches neither branch below, so its tap does nothing.
            int entryCount = contact.getEntries().size();
            CheckBox checkbox = (CheckBox)view.findViewById(R.id.checkbox_invite);
            // A checked box is toggled directly even when the contact has several entries, so
            // unchecking never opens the sheet.
            if (checkbox.isChecked() || entryCount == 1)
            {
                fragment.toggleContact(checkbox, contact);
                return;
            }
            // Several entries: let the user pick which one to invite
            if (entryCount > 1)
            {
                ArrayList<String> items = new ArrayList<String>(entryCount);
                for (CHAddressBookContactEntry entry : contact.getEntries())
                {
                    String label;
                    // The label follows the entry's type: type 2 is email, any other type SMS.
                    if (entry.getType() == 2)
                    {
                        label = AppNavigator.appContext.getString(R.string.text_email) + ": ";
                    } else
                    {
                        label = AppNavigator.appContext.getString(R.string.text_sms) + ": ";
                    }
                    // Rows follow getEntries order, which InviteCallback relies on when it maps
                    // the picked row back to an entry.
                    items.add(label + entry.getValue());
                }

                ActionSheet.showListActionSheet(fragment.getActivity(), items, new InviteCallback(this, fragment.getActivity(), contact, checkbox));
                return;
            }
        }
    }
}
