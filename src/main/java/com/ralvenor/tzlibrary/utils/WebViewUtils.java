package com.ralvenor.tzlibrary.utils;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class WebViewUtils {
    private static final WebViewUtils instance = new WebViewUtils();

    public static WebViewUtils getInstance() {
        return instance;
    }

    /**
     * Streams the resource's local copy, with the MIME type of its extension, or gives null when it cannot be opened.
     */
    public WebResourceResponse shouldInterceptRequest(Context context, Uri url) {
        // Only opens the file; whether the copy is complete is not checked here.
        try {
            // An extension unknown to MimeTypeMap gives a null MIME type.
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ResSave.extension(url.getPath()));
            return new WebResourceResponse(mimeType, "utf-8",
                    new FileInputStream(DownResources.localFile(context, url.toString())));
        } catch (FileNotFoundException e) {
            // null makes the WebView load the resource from the network itself.
            return null;
        }
    }
}
