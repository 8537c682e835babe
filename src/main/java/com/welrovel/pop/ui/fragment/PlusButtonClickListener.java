/*
 * Click handler for the friend picker's plus button. It finds the main activity, pops the top
 * entry of that activity's support back stack and switches the activity to the page tied to the
 * invite button.
 */
package com.welrovel.pop.ui.fragment;

import android.view.View;

import com.welrovel.pop.R;
import com.welrovel.pop.ui.activity.ActivityStack;
import com.welrovel.pop.ui.activity.CHMainActivity;

class PlusButtonClickListener implements View.OnClickListener {

    final SelectFriendFragment fragment;

    PlusButtonClickListener(SelectFriendFragment selectFriendFragment) {
        this.fragment = selectFriendFragment;
    }

    @Override
    public void onClick(View view) {
        CHMainActivity mainActivity = ActivityStack.findMainActivity();
        mainActivity.getSupportFragmentManager().popBackStack();
        mainActivity.showPage(R.id.invite_btn, true);
    }
}
