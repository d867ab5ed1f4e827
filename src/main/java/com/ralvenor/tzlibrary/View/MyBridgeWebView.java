/*
 * WebView that configures itself for a JavaScript page and passes the page's bridge messages and
 * load events to one IMyBridgeWebViewListener. Every constructor stores the context and runs
 * initUI, which applies the settings and the web client and registers the submitFromWeb handler.
 * The client serves one background image from app assets. For resources that ResSave selects, it
 * either records the URL with DownResources or serves a response from WebViewUtils; all other
 * requests load normally. The listener must be set before loading, since the handler and client
 * callbacks use it directly.
 */
package com.ralvenor.tzlibrary.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.ralvenor.tzlibrary.utils.CertifiUtils;
import com.ralvenor.tzlibrary.utils.DownResources;
import com.ralvenor.tzlibrary.utils.ResSave;
import com.ralvenor.tzlibrary.utils.WebViewUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * webview封装
 */

public class MyBridgeWebView extends BridgeWebView {
    private IMyBridgeWebViewListener iMyBridgeWebViewListener;
    private Map<String, String> map = new HashMap<>();
    private Context context;

    public MyBridgeWebView(Context context) {
        super(context);
        this.context = context;
        initUI();
    }

    public MyBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initUI();
    }

    public MyBridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initUI();
    }

    private void initUI() {
        initWebViewSettings();
        setDefaultHandler(new DefaultHandler());
        // Page data sent under submitFromWeb goes to DataListener unchanged; the CallBackFunction
        // is not used.
        registerHandler("submitFromWeb", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                iMyBridgeWebViewListener.DataListener(data);
            }
        });
    }

    public void setiMyBridgeWebViewListener(IMyBridgeWebViewListener listener) {
        iMyBridgeWebViewListener = listener;
    }

    /**
     * Field initializers run before the constructor body calls initUI, so initWebViewSettings
     * receives this client rather than null.
     */
    private BridgeWebViewClient client = new BridgeWebViewClient(this) {

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            Uri url = request.getUrl();
            if (url == null) {
                return super.shouldInterceptRequest(view, request);
            }
            String path = url.getPath();
             if (TextUtils.isEmpty(path)) {//空值全是传统方式加载
                return super.shouldInterceptRequest(view, request);
            }
           // Only paths ending in /game_bg/8.jpg are read from assets, with the leading slash
           // removed; for example, the path /res/game_bg/8.jpg opens the asset res/game_bg/8.jpg.
           if (path.endsWith("/game_bg/8.jpg")) {
                HashMap<String, String> map = new HashMap<String, String>();
                // Access-Control-Allow-Origin "*" lets page scripts read the image across origins.
                map.put("Access-Control-Allow-Origin", "*");
                map.put("Access-Control-Allow-Headers", "Content-Type");
                InputStream open = null;
                try {
                    String subString = path.substring(1);
                    open = context.getAssets().open(subString);

                } catch (IOException e) {
                    // assets 中没有该文件时按常规方式加载
                    return super.shouldInterceptRequest(view, request);
                }
                return new WebResourceResponse("image/jpeg", null, 200, "ok", map, open);
            }
            // 需要缓存的资源：本地没有则登记下载，本地有则从本地加载
            if (ResSave.isSave(url)) {
                // When CertifiUtils.isHave is false, the URL goes to
                // DownResources.writeUrToStrealm and loads normally. Otherwise WebViewUtils may
                // return a response, and a null falls through to normal loading.
                if (!CertifiUtils.isHave(url)) {//这里一般只需写入数据即可
                    new DownResources(context).writeUrToStrealm(url.toString());
                    return super.shouldInterceptRequest(view, request);
                }

                WebResourceResponse resOnSdCard = WebViewUtils.getInstance().shouldInterceptRequest(context, url);
                if (resOnSdCard != null) {
                    return resOnSdCard;
                }
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Reports only URLs with exactly one "?" whose part before it ends in html. For
            // example, page.html?v=2 is reported, while page.html alone or image.png?v=2 is not.
            String[] strings = request.getUrl().toString().split("\\?");
            if (strings.length != 2)
                return;
            if (!strings[0].endsWith("html"))
                return;
            String description = error.getDescription().toString();
            iMyBridgeWebViewListener.loadErrorListener(description);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // From API 23 the overload above reports errors, and its super forwards main-frame errors here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                iMyBridgeWebViewListener.loadErrorListener(description);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            iMyBridgeWebViewListener.loadFinish(url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    };

    public void stopMusic() {
        // pauseTimers pauses JavaScript timers for every WebView in the process, so resumeMusic
        // must be called to restart them.
        onPause();
        pauseTimers();
        DownResources.saveResInfo(context);
    }

    public void resumeMusic() {
        onResume();
        resumeTimers();
    }

    /**
     * Called from initUI during construction. LOAD_NO_CACHE keeps WebView from using its HTTP
     * cache, so stored copies reach the page only through shouldInterceptRequest.
     */
    public void initWebViewSettings() {
        setWebViewClient(client);
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            //隐藏原生的缩放控件
            webSettings.setDisplayZoomControls(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http content, such as images.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            //设置为false为可自动播放音频
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        // Fixed at 100 so the system font-size setting does not scale page text.
        webSettings.setTextZoom(100);  //网页字体大小比例
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存

    }

    public void setErrorStatus(boolean isFinsh) {
    }
}
