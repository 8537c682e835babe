/*
 * One watcher serves three screens: each constructor sets exactly one of the three fragment
 * fields, and afterTextChanged sends the full text to that fragment's filter method.
 */
package com.welrovel.pop.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the list of its screen by the search box's text as it changes.
 */
class SearchTextWatcher implements TextWatcher {
    /**
     * Only the field set by the constructor that was used is non-null; the other two stay null.
     */
    InviteFragment inviteFragment;
    RequestFragment requestFragment;
    SelectFriendFragment selectFriendFragment;

    SearchTextWatcher(InviteFragment fragment) {
        inviteFragment = fragment;
    }

    SearchTextWatcher(RequestFragment fragment) {
        requestFragment = fragment;
    }

    SearchTextWatcher(SelectFriendFragment fragment) {
        selectFriendFragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Runs after every edit with the whole text, not the changed part, so each filter starts from
     * scratch; an empty box passes "".
     */
    @Override
    public void afterTextChanged(Editable s) {
        String keyword = s.toString();
        if (inviteFragment != null) {
            inviteFragment.filterContacts(keyword);
        } else if (requestFragment != null) {
            requestFragment.filterRequests(keyword);
        } else {
            selectFriendFragment.filterFriends(keyword);
        }
    }
}
