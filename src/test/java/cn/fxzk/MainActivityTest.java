/*
 * Tests MainActivity against the user API served on loopback by Host.userApi. It covers the
 * startup buttons and manifest ids, sign-in through an authorize code, a refused sign, payment
 * before and after login, role reports, logout, Back, posting to the clipboard, and the sign. Each
 * test that starts a server keeps it in the server field, so stopUserApi can stop it and clear
 * HttpUtil's base address. Results are read from logcat through Host.logged and Host.upload, and
 * from toasts.
 */
package cn.fxzk;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.Button;

import com.syvotix.zkfaxing.ExitUtil;
import com.syvotix.zkfaxing.MainActivity;
import com.zk.chameleon.channel.server.UserApiServer;
import com.zk.chameleon.channel.utils.HttpUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Set by start or directly by a test; it stays null when a test never starts a server, and
     * stopUserApi allows for that.
     */
    private UserApiServer server;

    @After
    public void stopUserApi() {
        // Cleared so that HttpUtil does not keep this test's address for the next test.
        System.clearProperty(HttpUtil.BASE_PROPERTY);
        if (server != null) {
            server.stop();
        }
    }

    /**
     * A null secret uses the host's zk.server.secret property; a different secret makes the server
     * refuse the app's sign, which aRefusedSignLogsOutAgain relies on.
     */
    private MainActivity start(String secret) throws Exception {
        server = Host.userApi(secret);
        // setup runs the whole create, start and resume lifecycle, so init has begun by the time
        // this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private MainActivity loggedIn() throws Exception {
        MainActivity activity = start(null);
        // Taps login and waits up to five seconds for the onLoginRsp log line.
        Host.button(activity, "login").performClick();
        assertTrue(Host.until(() -> !Host.logged("onLoginRsp").isEmpty()));
        return activity;
    }

    @Test
    public void startInitialisesWithTheButtonsAndTheManifestIds() throws Exception {
        MainActivity activity = start(null);
        assertTrue(activity.isInitSuccess());
        // The first child of the content view is the layout that holds the buttons in order.
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        String[] texts = {"login", "logout", "zkRestart", "report"};
        assertEquals(texts.length, layout.getChildCount());
        for (int i = 0; i < texts.length; i++) {
            assertEquals(texts[i], ((Button) layout.getChildAt(i)).getText().toString());
        }
        assertEquals("2002", activity.getGameId());
        assertEquals("1001", activity.getPackageId());
        // After setup, the first-run flag IsFirst is stored as false.
        assertFalse(activity.getSharedPreferences("FirstRun_1.0.0_9", Context.MODE_PRIVATE).getBoolean("IsFirst", true));
    }

    @Test
    public void loginExchangesTheAuthorizeCodeForTheUser() throws Exception {
        MainActivity activity = loggedIn();
        // The server secret must not appear in the manifest meta-data.
        assertFalse(activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                PackageManager.GET_META_DATA).metaData.containsKey("ZK_SERVER_SECRET"));
        String user = Host.logged("onLoginRsp").get(0);
        // The account name repeats the user id after Guest (through the backreference), and the
        // token is 32 lower-case hex digits.
        assertTrue(user, user.matches("onLoginRsp userId=(guest\\d+) account=Guest \\1 token=[0-9a-f]{32} vip=false"));
    }

    @Test
    public void aRefusedSignLogsOutAgain() throws Exception {
        MainActivity activity = start("another secret");
        Host.button(activity, "login").performClick();
        // A refused sign ends in the logout toast and never reaches onLoginRsp; pay is then
        // ignored.
        assertTrue(Host.until(() -> "logout".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(Host.logged("onLoginRsp").isEmpty());
        activity.pay("{\"price\":6}");
        assertTrue(Host.logged("buy order").isEmpty());
    }

    @Test
    public void payIsRefusedBeforeLoginThenSentInCentsAndAnsweredUnpaid() throws Exception {
        MainActivity activity = start(null);
        // zkRestart tapped before login must not start a purchase.
        Host.button(activity, "zkRestart").performClick();
        Host.button(activity, "login").performClick();
        assertTrue(Host.until(() -> !Host.logged("onLoginRsp").isEmpty()));
        assertTrue(Host.logged("buy order").isEmpty());
        // The same button after login sends its fixed order, which is logged in cents, and then
        // waits for the buy2 answer.
        Host.button(activity, "zkRestart").performClick();
        assertTrue(Host.until(() -> !Host.logged("buy2 ").isEmpty()));
        assertEquals(1, Host.logged("buy order 3093demosdk72119764103nnfu amount 600 cents, product wzjh001 元宝 x1").size());
        assertEquals("buy2 order 3093demosdk72119764103nnfu not paid", Host.logged("buy2 ").get(0));
    }

    @Test
    public void reportsMapTheGameFieldsAndDropMalformedJson() throws Exception {
        MainActivity activity = loggedIn();
        Host.button(activity, "report").performClick();
        // The report button's create-role JSON comes out mapped; for example create_time becomes
        // the number 1574177308.
        JSONObject role = Host.upload("ROLE_CREATE");
        assertEquals("3090", role.getString("server_id"));
        assertEquals(1, role.getInt("role_level"));
        assertEquals(1574177308, role.getInt("create_time"));
        assertEquals("0", role.getString("vip"));
        // An ext of "0" maps to has_role 0, and a non-zero ext such as "3" maps to 1.
        activity.sendUserInfo("loginLogin", "{\"serverId\":\"7\",\"ext\":\"0\"}");
        assertEquals(0, Host.upload("ENTER_LOGIN_SERVER").getInt("has_role"));
        activity.sendUserInfo("loginLogin", "{\"serverId\":\"7\",\"ext\":\"3\"}");
        assertEquals(1, Host.upload("ENTER_LOGIN_SERVER").getInt("has_role"));
        // roleLv becomes role_level, levelTime becomes repo_time, and guildName becomes
        // guild_name.
        activity.sendUserInfo("upgradeRole", "{\"roleLv\":9,\"createTime\":\"100\",\"levelTime\":\"200\",\"guildName\":\"g\"}");
        JSONObject upgrade = Host.upload("ROLE_LEVEL_UP");
        assertEquals(9, upgrade.getInt("role_level"));
        assertEquals(200, upgrade.getInt("repo_time"));
        assertEquals("g", upgrade.getString("guild_name"));
        // Malformed JSON in either call is dropped silently: the report count stays the same and
        // no buy is logged.
        int reports = Host.logged("uploadInformation").size();
        activity.sendUserInfo("createRole", "{not json");
        activity.pay("{not json");
        assertEquals(reports, Host.logged("uploadInformation").size());
        assertTrue(Host.logged("buy order").isEmpty());
    }

    @Test
    public void logoutReachesTheAccountListener() throws Exception {
        MainActivity activity = loggedIn();
        // Logout takes effect at once, with no looper run: the toast is already shown, and a pay
        // afterwards logs nothing.
        Host.button(activity, "logout").performClick();
        assertEquals("logout", ShadowToast.getTextOfLatestToast());
        activity.pay("{\"price\":6}");
        assertTrue(Host.logged("buy order").isEmpty());
    }

    @Test
    public void backReachesTheChannelExitOnlyAfterInit() throws Exception {
        server = Host.userApi(null);
        // Only create runs here, so init has not finished yet when Back is first pressed.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        assertFalse(controller.get().isInitSuccess());
        Host.back(controller.get());
        // Back before init must not reach the channel's exit.
        assertTrue(Host.logged("channel exit").isEmpty());
        // Polls isInitSuccess while the main looper is pumped.
        assertTrue(Host.until(controller.get()::isInitSuccess));
        Host.back(controller.get());
        assertEquals(1, Host.logged("channel exit").size());
        // ExitUtil.exit reaches the same channel exit that Back does, which makes two in all.
        ExitUtil.exit(controller.get());
        assertEquals(2, Host.logged("channel exit").size());
    }

    @Test
    public void copyTextToClipboardPostsFromAnyThread() throws Exception {
        MainActivity activity = start(null);
        // Called from a worker thread; the clipboard write is posted to the main looper, so it
        // only shows once Host.until pumps that looper.
        Thread worker = new Thread(() -> activity.copyTextToClipboard("player 42"));
        worker.start();
        worker.join();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(Host.until(clipboard::hasPrimaryClip));
        assertEquals("player 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void signSortsTheKeysAppendsTheSecretAndHashes() {
        // The reversed comparator checks that getSign sorts the keys itself instead of trusting
        // the map's order; the space in "x y" also stays unencoded.
        Map<String, Object> params = new TreeMap<>((a, b) -> b.compareTo(a));
        params.put("b", 2);
        params.put("a", "x y");
        // md5("a=x y&b=2key")
        assertEquals("5b581b7d8bccc05bcefc29dbbed99783", MainActivity.getSign(params, "key"));
    }
}
