/*
 * Letter-index listener that scrolls the friend picker's list to the section of the touched
 * letter. The adapter is asked for the position of the section for the letter's first character. A
 * result of -1 means no such section, and the list stays where it is.
 */
package com.welrovel.pop.ui.fragment;

import android.widget.ListView;

import com.welrovel.pop.ui.widget.OnTouchingLetterChangedListener;

class SectionScrollListener implements OnTouchingLetterChangedListener {
    final SelectFriendFragment owner;
    final ListView listView;

    SectionScrollListener(SelectFriendFragment selectFriendFragment, ListView listView) {
        this.owner = selectFriendFragment;
        this.listView = listView;
    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        // Only the first character counts; an empty string would make charAt throw
        // StringIndexOutOfBoundsException.
        int shift = this.owner.friendAdapter.getPositionForSection(letter.charAt(0));
        if (shift != -1) {
            // The list counts its header rows before the adapter's items.
            this.listView.setSelection(shift + this.listView.getHeaderViewsCount());
        }
    }

}
