/*
 * Tests how MyApplication.onCreate picks the channel id from the clipboard and from the stored
 * COPY_CPS_ID preference. Each case sets both, clears Constants.CHANNEL_ID, and runs onCreate
 * again on the same application object, so one test can go through several startups.
 */
package cn.fxzk;

import android.content.ClipData;
import android.content.ClipboardManager;

import com.ralvenor.huanling.application.Constants;
import com.ralvenor.huanling.application.MyApplication;
import com.ralvenor.huanling.utils.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    /**
     * The application Robolectric created for this test; createWith runs its onCreate again
     * instead of building a new one.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    /** Creates the app again with the clipboard's text and the stored channel id. */
    private void createWith(String clipboard, String stored) {
        app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("cps", clipboard));
        Preferences.getPrefer().putString("COPY_CPS_ID", stored);
        // Cleared so that a value from an earlier onCreate cannot pass for one set by this run.
        Constants.CHANNEL_ID = "";
        app.onCreate();
    }

    @Test
    public void clipboardMarkerSetsStoresAndLogsTheChannelId() {
        // The text after the xmsy_cps: marker becomes the id, is stored for the next start, and is
        // logged by Constants.init.
        createWith("xmsy_cps:123", "");
        assertEquals("123", Constants.CHANNEL_ID);
        assertEquals("123", Preferences.getPrefer().getString("COPY_CPS_ID", ""));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(item -> item.msg.endsWith("CHANNEL_ID: 123")));
    }

    @Test
    public void textWithoutTheMarkerStoresOver() {
        createWith("hello", "");
        assertEquals("", Constants.CHANNEL_ID);
        // Storing over marks the clipboard as already checked.
        assertEquals("over", Preferences.getPrefer().getString("COPY_CPS_ID", ""));
    }

    @Test
    public void aStoredIdIsUsedAgainAndOverKeepsItEmpty() {
        // A stored id wins over the clipboard's marker, and a stored over keeps the id empty even
        // when the clipboard has a marker.
        createWith("xmsy_cps:999", "77");
        assertEquals("77", Constants.CHANNEL_ID);
        createWith("xmsy_cps:999", "over");
        assertEquals("", Constants.CHANNEL_ID);
    }
}
