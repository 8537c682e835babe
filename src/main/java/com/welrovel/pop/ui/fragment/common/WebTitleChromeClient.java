package com.welrovel.pop.ui.fragment.common;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebTitleChromeClient extends WebChromeClient
{

    final WebFragment owner;

    public void onReceivedTitle(WebView webview, String s)
    {
        super.onReceivedTitle(webview, s);
        // Each title received replaces the toolbar title.
        owner.titleView.setText(s);
    }

    WebTitleChromeClient(WebFragment webfragment)
    {
        super();
        owner = webfragment;
    }

}
