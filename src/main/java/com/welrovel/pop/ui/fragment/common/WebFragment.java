/*
 * Shows the page whose URL is passed to newInstance in a WebView with JavaScript enabled, with a
 * toolbar back button plus history and reload buttons. WebPageClient and WebTitleChromeClient are
 * installed before the first load and reach the package-private spinner, reload button and title
 * view to show loading state and the page title.
 */
package com.welrovel.pop.ui.fragment.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrovel.pop.R;
import com.welrovel.pop.ui.fragment.BaseFragment;

public class WebFragment extends BaseFragment
    implements View.OnClickListener
{

    /**
     * Package-private so the two client classes can update these views.
     */
    ProgressBar progressBar;
    ImageButton reloadButton;
    TextView titleView;
    private String url;
    private WebView webView;

    public WebFragment()
    {
    }

    public static WebFragment newInstance(String url)
    {
        WebFragment fragment = new WebFragment();
        Bundle bundle = new Bundle();
        // Keeping the URL in the arguments lets it survive when the system re-creates the
        // fragment; onCreateView reads it back under the same key.
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.ch_fragment_web, container, false);
        // The fragment must be built through newInstance, because getArguments() returns null
        // otherwise.
        url = getArguments().getString("url");
        view.findViewById(R.id.toolbar).setOnClickListener(this);
        titleView = (TextView)view.findViewById(R.id.title_tv);
        progressBar = (ProgressBar)view.findViewById(R.id.loading_spinner);
        ImageButton backButton = (ImageButton)view.findViewById(R.id.left_btn);
        backButton.setImageResource(R.drawable.icon_toolbar_back);
        backButton.setOnClickListener(this);
        view.findViewById(R.id.web_back_btn).setOnClickListener(this);
        view.findViewById(R.id.web_next_btn).setOnClickListener(this);
        reloadButton = (ImageButton)view.findViewById(R.id.web_reload_btn);
        reloadButton.setOnClickListener(this);
        webView = (WebView)view.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Both clients are set before loadUrl so that the first page's start, finish and title
        // callbacks reach them.
        webView.setWebViewClient(new WebPageClient(this));
        webView.setWebChromeClient(new WebTitleChromeClient(this));
        webView.loadUrl(url);
        return view;
    }

    public void onClick(View view)
    {
        int id = view.getId();
        // Ids not matched below, such as the toolbar, fall through with no effect, and the history
        // buttons do nothing when there is no page to move to.
        if (id == R.id.left_btn)
        {
            getFragmentManager().popBackStack();
        } else
        if (id == R.id.web_back_btn)
        {
            if (webView.canGoBack())
            {
                webView.goBack();
                return;
            }
        } else
        {
            if (id == R.id.web_next_btn)
            {
                if (webView.canGoForward())
                {
                    webView.goForward();
                    return;
                } else
                {
                    return;
                }
            }
            if (id == R.id.web_reload_btn)
            {
                webView.reload();
                return;
            }
        }
    }

}
