// Stand-in for the JS bridge library (not served by any registry). A page sends a message by loading
// jsbridge://message/<handler name>?callbackId=<id>&data=<URL-encoded data>; the handler registered under that name,
// or else the default one, takes the data, and its answer reaches the page as jsbridgeAnswer(id, data).
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    public static final String MESSAGE_PREFIX = "jsbridge://message/";
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private BridgeHandler defaultHandler;

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    void handleMessage(Uri message) {
        BridgeHandler handler = handlers.get(message.getLastPathSegment());
        String callbackId = message.getQueryParameter("callbackId");
        (handler != null ? handler : defaultHandler).handler(message.getQueryParameter("data"), data ->
                loadUrl("javascript:jsbridgeAnswer(" + JSONObject.quote(callbackId) + "," + JSONObject.quote(data) + ")"));
    }
}
