/*
 * Tests MyBridgeWebView through the WebViewClient that Robolectric's shadow exposes. It covers
 * bridge messages reaching the data listener, reporting of finished loads and errors, backgrounds
 * served from assets, and game resources that are downloaded and then served from local files. The
 * listener turns each call into a line in heard, so tests can check order and content. load calls
 * shouldInterceptRequest directly and returns the body, or null when the request is left to the
 * network.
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
import com.ralvenor.tzlibrary.utils.DownResources;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyBridgeWebViewTest {
    /**
     * Each listener call adds one line, prefixed with data, error or finish.
     */
    private final List<String> heard = new ArrayList<>();
    private Activity activity;
    private MyBridgeWebView view;
    private WebViewClient client;

    @Before
    public void createView() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new MyBridgeWebView(activity);
        view.setiMyBridgeWebViewListener(new IMyBridgeWebViewListener() {
            public void DataListener(String data) {
                heard.add("data " + data);
            }

            public void loadErrorListener(String description) {
                heard.add("error " + description);
            }

            public void loadFinish(String url) {
                heard.add("finish " + url);
            }
        });
        // The client the view installed on itself, so tests can call its hooks without a real page
        // load.
        client = shadowOf(view).getWebViewClient();
    }

    private byte[] load(String url) throws Exception {
        WebResourceResponse response = client.shouldInterceptRequest(view, Web.request(url, false));
        // Reads the whole stream; null means the view did not intercept the request.
        return response == null ? null : response.getData().readAllBytes();
    }

    @Test
    public void submitFromWebReachesTheDataListener() {
        // The bridge message URL is consumed, which gives true, and its URL-encoded data is
        // decoded into {"score":90} for the listener.
        assertTrue(client.shouldOverrideUrlLoading(view,
                BridgeWebView.MESSAGE_PREFIX + "submitFromWeb?callbackId=7&data=%7B%22score%22%3A90%7D"));
        assertEquals("data {\"score\":90}", heard.get(0));
    }

    @Test
    public void pageFinishedAndMainDocumentErrorsAreReportedSubresourceErrorsNot() {
        client.onPageFinished(view, "http://127.0.0.1/index.html");
        assertEquals("finish http://127.0.0.1/index.html", heard.get(0));
        // An error on the main document is reported by its description.
        client.onReceivedError(view, Web.request("http://127.0.0.1/index.html?v=3", true), Web.error("reset"));
        assertTrue(heard.contains("error reset"));
        int reported = heard.size();
        // An error on an image request adds nothing to heard.
        client.onReceivedError(view, Web.request("http://127.0.0.1/img/a.png?v=3", false), Web.error("gone"));
        assertEquals(reported, heard.size());
    }

    @Test
    public void gameBackgroundComesFromTheAssets() throws Exception {
        try (InputStream asset = activity.getAssets().open("game_bg/8.jpg")) {
            // Nothing listens on port 1, so these bytes can only come from the app's assets.
            assertArrayEquals(asset.readAllBytes(), load("http://127.0.0.1:1/game_bg/8.jpg"));
        }
    }

    @Test
    public void aGameResourceIsDownloadedThenServedLocallyAlsoAfterARestart() throws Exception {
        byte[] script = "console.log('game');".getBytes(StandardCharsets.UTF_8);
        HttpServer server = Web.serve(script);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/js/game.js";
        try {
            // The first request is not served locally: it gives null and starts a background
            // download.
            assertNull(load(url));
            // isHave needs both the record and the file, so this waits until the downloaded file
            // has been renamed into place.
            assertTrue(Host.until(() -> CertifiUtils.isHave(Uri.parse(url))));
        } finally {
            server.stop(0);
        }
        // With the server stopped, these bytes can only come from the local copy.
        assertArrayEquals(script, load(url));
        view.stopMusic();
        // Clearing the in-memory set makes DownResources read its record from preferences again on
        // the next check, as after a restart.
        ReflectionHelpers.setStaticField(DownResources.class, "downloaded", null);
        // Served again, so the record of the download survived in preferences.
        assertArrayEquals(script, load(url));
    }
}
