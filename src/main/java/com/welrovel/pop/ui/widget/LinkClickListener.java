package com.welrovel.pop.ui.widget;

import android.view.View;

/**
 * Told which link of a LinkEnableTextView was tapped or held, by its text.
 */
public interface LinkClickListener {
    void onTextLinkClick(View view, String text);

    void onTextLinkLongClick(View view, String text);
}
