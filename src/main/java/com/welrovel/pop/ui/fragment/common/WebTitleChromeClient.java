/*
 * Copies each title the WebView reports into the WebFragment's title view, so the toolbar follows
 * the current page.
 */
package com.welrovel.pop.ui.fragment.common;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebTitleChromeClient extends WebChromeClient
{

    final WebFragment owner;

    public void onReceivedTitle(WebView view, String title)
    {
        super.onReceivedTitle(view, title);
        owner.titleView.setText(title);
    }

    WebTitleChromeClient(WebFragment webFragment)
    {
        super();
        owner = webFragment;
    }

}
