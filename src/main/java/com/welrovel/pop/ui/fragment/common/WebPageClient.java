package com.welrovel.pop.ui.fragment.common;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient
{

    final WebFragment owner;

    public boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        // Every link loads in this same WebView. Returning true keeps it from opening elsewhere.
        webview.loadUrl(s);
        return true;
    }

    public void onPageStarted(WebView webview, String s, Bitmap bitmap)
    {
        super.onPageStarted(webview, s, bitmap);
        // show the spinner (VISIBLE), hide the reload button (GONE)
        owner.progressBar.setVisibility(0);
        owner.reloadButton.setVisibility(8);
    }

    public void onPageFinished(WebView webview, String s)
    {
        // The reverse of onPageStarted: the spinner is gone and the reload button is visible.
        owner.progressBar.setVisibility(8);
        owner.reloadButton.setVisibility(0);
    }

    WebPageClient(WebFragment webfragment)
    {
        super();
        owner = webfragment;
    }

}
