/*
 * Drives MyBridgeWebView under Robolectric by calling its WebViewClient directly, and prints what
 * happens instead of asserting. It asks whether an image request and a script request are answered
 * by the app or left to the network. It then prints what Host.until gives for CertifiUtils.isHave
 * on the script and asks again. Last, it fires a page finish, a main-frame error and a bridge
 * message, so whatever reaches the listener's three callbacks is printed.
 */
package cn.fxzk;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.ralvenor.tzlibrary.View.IMyBridgeWebViewListener;
import com.ralvenor.tzlibrary.View.MyBridgeWebView;
import com.ralvenor.tzlibrary.utils.CertifiUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.robolectric.Shadows.shadowOf;

/** The WebView library (MyBridgeWebView): where resources come from, and what its listener hears. */
@RunWith(RobolectricTestRunner.class)
public class WebViewExample {
    @Test
    public void play() throws Exception {
        // setup() takes the activity through its lifecycle so it can serve as the view's context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyBridgeWebView view = new MyBridgeWebView(activity);
        view.setiMyBridgeWebViewListener(new IMyBridgeWebViewListener() {
            public void DataListener(String data) {
                System.out.println("DataListener: " + data);
            }

            public void loadErrorListener(String description) {
                System.out.println("loadErrorListener: " + description);
            }

            public void loadFinish(String url) {
                System.out.println("loadFinish: " + url);
            }
        });
        // The shadow hands back the client the view installed, so the test can call its callbacks
        // itself.
        WebViewClient client = shadowOf(view).getWebViewClient();
        // Every path, including the .jpg one, gets this short script as its body.
        HttpServer server = Web.serve("console.log('game script');".getBytes(StandardCharsets.UTF_8));
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // mainFrame false marks these as subresource requests.
        show(base + "/game_bg/8.jpg", client.shouldInterceptRequest(view, Web.request(base + "/game_bg/8.jpg", false)));
        String script = base + "/js/game.js";
        show(script, client.shouldInterceptRequest(view, Web.request(script, false)));
        System.out.println("downloaded: " + Host.until(() -> CertifiUtils.isHave(Uri.parse(script))));
        // The same script request as before, now after the download check, so the two printed
        // lines show whether the answer changed.
        show(script, client.shouldInterceptRequest(view, Web.request(script, false)));
        client.onPageFinished(view, base + "/index.html");
        client.onReceivedError(view, Web.request(base + "/index.html?v=3", true), Web.error("net::ERR_CONNECTION_RESET"));
        // Built in the form the bridge stub's client parses: handler submitFromWeb, callbackId 1,
        // and URL-encoded data; {"score":90} becomes %7B%22score%22%3A90%7D.
        client.shouldOverrideUrlLoading(view, BridgeWebView.MESSAGE_PREFIX + "submitFromWeb?callbackId=1&data="
                + URLEncoder.encode("{\"score\":90}", "UTF-8"));
        // A delay of 0 closes the server without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * A null response means the client left the request to the network. Otherwise the data stream
     * is read to the end just to count its bytes, so it is used up.
     */
    private static void show(String url, WebResourceResponse response) throws Exception {
        System.out.println(url + ": " + (response == null ? "from the network"
                : "served by the app, " + response.getMimeType() + ", " + response.getData().readAllBytes().length + " bytes"));
    }
}
