/*
 * Fills the screen with a WebView and takes the activity title from the launching intent's extras.
 */
package com.woyaou.base;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** Shows the page of extra "url", titled by extra "title". */
public class BaseWebView extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        // Without a "url" extra, the WebView stays blank and nothing is loaded.
        if (url != null) webView.loadUrl(url);
    }
}
