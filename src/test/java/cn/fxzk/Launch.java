package cn.fxzk;

import android.app.Activity;
import android.os.Looper;

import com.zk.chameleon.channel.server.UserApiServer;
import com.zk.chameleon.channel.utils.HttpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app with Robolectric as its host: MyApplication from the manifest, then MainActivity (or the activity
 * that -Dactivity names) through its lifecycle, with the user API's stand-in on loopback. Each word of -Dtaps is a
 * tap: a button's text clicks it, "back" presses Back. What the app logs is the result.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() throws Exception {
        // Logs made while the app was created, before the stream was set, are printed here.
        ShadowLog.getLogs().forEach(item -> System.out.println(item.tag + ": " + item.msg));
        ShadowLog.stream = System.out;
        UserApiServer server = Host.userApi(null);
        try {
            Activity activity = Robolectric.buildActivity(Class.forName(System.getProperty("activity",
                    "com.syvotix.zkfaxing.MainActivity")).asSubclass(Activity.class)).setup().get();
            // With no taps, split gives one empty word, which only settles.
            for (String tap : System.getProperty("taps", "").split(",")) {
                if (tap.equals("back")) {
                    Host.back(activity);
                } else if (!tap.isEmpty()) {
                    Host.button(activity, tap).performClick();
                }
                settle();
            }
        } finally {
            // Cleared in finally so later tests do not reach the stopped server.
            System.clearProperty(HttpUtil.BASE_PROPERTY);
            server.stop();
        }
    }

    /** Runs the main looper until the app has logged nothing new for half a second, five seconds at most. */
    private static void settle() throws InterruptedException {
        int quiet = 0;
        // At most 50 rounds of 100 ms; five quiet rounds in a row make the half second.
        for (int i = 0; i < 50 && quiet < 5; i++) {
            int logged = ShadowLog.getLogs().size();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            // Any new message starts the quiet count again.
            quiet = ShadowLog.getLogs().size() == logged ? quiet + 1 : 0;
        }
    }
}
