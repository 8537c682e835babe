/*
 * Click handler for the friend picker's cancel text; it closes the picker by popping the fragment
 * back stack.
 */
package com.welrovel.pop.ui.fragment;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final SelectFriendFragment fragment;

    CancelClickListener(SelectFriendFragment selectFriendFragment) {
        this.fragment = selectFriendFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.getFragmentManager().popBackStack();
    }
}
