/*
 * Keeps every link inside the WebFragment's view and flips its spinner and reload button as each
 * page starts and finishes loading.
 */
package com.welrovel.pop.ui.fragment.common;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient
{

    final WebFragment owner;

    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // Loading the URL in this view and returning true keeps navigation here instead of handing
        // it to another app.
        view.loadUrl(url);
        return true;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        super.onPageStarted(view, url, favicon);
        // show the spinner, hide the reload button
        owner.progressBar.setVisibility(View.VISIBLE);
        owner.reloadButton.setVisibility(View.GONE);
    }

    public void onPageFinished(WebView view, String url)
    {
        // Reverses onPageStarted, so reload is offered again once loading ends.
        owner.progressBar.setVisibility(View.GONE);
        owner.reloadButton.setVisibility(View.VISIBLE);
    }

    WebPageClient(WebFragment webFragment)
    {
        super();
        owner = webFragment;
    }

}
