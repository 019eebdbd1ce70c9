package org.xwalk.core;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Stand-in for Crosswalk's web view: Android's own WebView does the work. */
public class XWalkView extends WebView {

    public XWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    public void setResourceClient(XWalkResourceClient client) {
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                client.onLoadFinished(XWalkView.this, url);
            }
        });
    }

    /**
     * The content argument is ignored, unlike Crosswalk, which loads non-null content under url.
     */
    public void load(String url, String content) {
        loadUrl(url);
    }
}
