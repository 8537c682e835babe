package com.welrovel.pop.ui.friendlist;

import com.welrovel.pop.ui.contact.item.ListItem;

import java.util.Comparator;

/*
 * Comparator for section
 */
public class SectionComparator implements Comparator<ListItem> {

    @Override
    public int compare(ListItem lhs, ListItem rhs) {

        return compareContacts(lhs, rhs);
    }

    /**
     * "#" items sort after all others; the other sections by label, then by name, ignoring case.
     * Example: A "amy", # "bo", Z "zed" sort as amy, zed, bo.
     */
    public int compareContacts(ListItem lhs, ListItem rhs) {
        // A null label throws NullPointerException.
        boolean lhsOther = lhs.getLabel().equals("#");
        boolean rhsOther = rhs.getLabel().equals("#");

        // Items in the "#" section go last; within one section sort by name.
        if (rhsOther && !lhsOther) {
            return -1;
        } else if (lhsOther && !rhsOther) {
            return 1;
        } else if (!lhs.getLabel().equals(rhs.getLabel())) {
            return lhs.getLabel().compareTo(rhs.getLabel());
        } else {
            return lhs.getName().compareToIgnoreCase(rhs.getName());
        }
    }
}
