package cn.fxzk;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zk.chameleon.channel.server.UserApiServer;
import com.zk.chameleon.channel.utils.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import static org.robolectric.Shadows.shadowOf;

/** What the start, the examples and the tests do as Android would: the user API, Back, the main looper, logcat. */
public final class Host {
    /** Starts the user API's stand-in with the host's zk.server.secret, or the given one, and points HttpUtil at it. */
    public static UserApiServer userApi(String secret) throws Exception {
        if (secret == null) {
            secret = System.getProperty("zk.server.secret");
        }
        UserApiServer server = new UserApiServer(secret);
        // A system property outlives the test, so callers clear it and stop the server.
        System.setProperty(HttpUtil.BASE_PROPERTY, server.baseUrl());
        return server;
    }

    public static void back(Activity activity) {
        // Down then up, as a real press, for handlers that act on either event.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The button that shows the text. */
    public static Button button(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static Button find(View view, String text) {
        // contentEquals compares with any CharSequence the button holds, not only String.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        // Depth first; the first match wins, and null comes back when nothing matches.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The JSON of the last report of the type that the channel got. */
    public static JSONObject upload(String type) throws JSONException {
        List<String> reports = logged("uploadInformation " + type + " ");
        // 19 is "uploadInformation " (18) plus the space after the type. It throws when no report
        // of the type was logged.
        return new JSONObject(reports.get(reports.size() - 1).substring(type.length() + 19));
    }

    /** Runs the main looper until the condition holds, five seconds at most. */
    public static boolean until(BooleanSupplier condition) throws InterruptedException {
        // 250 rounds of 20 ms make the five seconds.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checked once more, so the result is the final state, not the last loop test.
        return condition.getAsBoolean();
    }

    /** The messages logged so far that start with the prefix. */
    public static List<String> logged(String prefix) {
        // ShadowLog keeps every message of the test, so earlier matches stay in the list.
        return ShadowLog.getLogs().stream().map(item -> item.msg).filter(msg -> msg.startsWith(prefix))
                .collect(Collectors.toList());
    }
}
