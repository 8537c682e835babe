/*
 * Touch listener on the friend picker's list that hides the soft keyboard whenever the list is
 * touched. It returns false so scrolling and item clicks still go through.
 */
package com.welrovel.pop.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.welrovel.pop.ui.helper.KeyboardHelper;

class ListTouchListener implements View.OnTouchListener {

    final SelectFriendFragment fragment;

    ListTouchListener(SelectFriendFragment selectFriendFragment) {
        this.fragment = selectFriendFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        KeyboardHelper.hideKeyboard(fragment.getActivity());
        return false;
    }
}
