// Stand-in for the JS bridge library (not served by any registry): takes the page messages out of the page's URL
// loads and leaves every other URL to WebViewClient.
package com.github.lzyzsd.jsbridge;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith(BridgeWebView.MESSAGE_PREFIX)) {
            webView.handleMessage(Uri.parse(url));
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
