package com.welrovel.pop.ui.widget;

import android.text.method.LinkMovementMethod;

/**
 * The movement method that passes taps on the links of a LinkEnableTextView to them.
 */
public class LinkTouchMovementMethod extends LinkMovementMethod {
    private static LinkTouchMovementMethod instance;

    public static LinkTouchMovementMethod getInstance() {
        if (instance == null) {
            instance = new LinkTouchMovementMethod();
        }
        return instance;
    }
}
