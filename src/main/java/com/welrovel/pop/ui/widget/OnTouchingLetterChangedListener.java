package com.welrovel.pop.ui.widget;

/**
 * Told the letter under the finger on an IndexSideBar.
 */
public interface OnTouchingLetterChangedListener {
    void onTouchingLetterChanged(String letter);
}
