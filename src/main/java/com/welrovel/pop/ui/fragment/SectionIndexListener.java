/*
 * Scrolls the contact list to the first row of the letter touched on the side index, doing nothing
 * when the adapter returns -1 for that letter.
 */
package com.welrovel.pop.ui.fragment;

import com.welrovel.pop.ui.widget.OnTouchingLetterChangedListener;

class SectionIndexListener
    implements OnTouchingLetterChangedListener
{
    final InviteFragment fragment;

    SectionIndexListener(InviteFragment inviteFragment)
    {
        fragment = inviteFragment;
    }

    @Override
    public void onTouchingLetterChanged(String section)
    {
        // section must be non-empty; only its first character is looked up.
        int position = fragment.adapter.getPositionForSection(section.charAt(0));
        if (position != -1)
        {
            // The list counts its header row before the adapter's items.
            fragment.contactsList.setSelection(position + fragment.contactsList.getHeaderViewsCount());
        }
    }
}
