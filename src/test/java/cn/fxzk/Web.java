/*
 * Test helpers that stand in for the page engine. They build a WebResourceRequest that is always a
 * GET with no redirect, gesture or headers, and a WebResourceError with a fixed connect-failure
 * code. They also start a loopback HTTP server that gives the same body for every path.
 * WebViewExample passes the first two to a WebViewClient's callbacks and fetches resources from
 * the server.
 */
package cn.fxzk;

import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Map;

/** The page engine's part, which Robolectric's WebView does not play: requests, errors and a resource server. */
public final class Web {
    /**
     * Only the URL and the main-frame flag vary; the URL is parsed again on each getUrl call.
     */
    public static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return mainFrame;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    public static WebResourceError error(String description) {
        return new WebResourceError() {
            public int getErrorCode() {
                // The code is always ERROR_CONNECT, whatever description is given.
                return android.webkit.WebViewClient.ERROR_CONNECT;
            }

            public CharSequence getDescription() {
                return description;
            }
        };
    }

    /** A loopback server that answers every path with the body; its address is http://127.0.0.1:port. */
    public static HttpServer serve(byte[] body) throws IOException {
        // Port 0 lets the system pick a free port, which callers read back through
        // getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The length is sent up front; an empty body would pass 0, which HttpServer takes to
            // mean chunked encoding, not a fixed empty length.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // The server is already started when returned, and the caller must stop it.
        server.start();
        return server;
    }
}
