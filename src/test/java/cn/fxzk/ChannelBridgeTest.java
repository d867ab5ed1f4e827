/*
 * Checks the bridge end to end under Robolectric. Each test starts GameActivity, waits for its
 * automatic guest sign-in, then drives IXLEREX and checks both what GameActivity recorded and what
 * the channel logged. Host.until pumps the main looper until asynchronous answers arrive, and
 * Host.logged and Host.upload read the logcat lines.
 */
package cn.fxzk;

import com.ixlerex.tzchannellibrary.main.IXLEREX;
import com.zk.chameleon.channel.ZKChannelInterface;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** SDKBaseActivity and IXLEREX, under a game that records what it hears. */
@RunWith(RobolectricTestRunner.class)
public class ChannelBridgeTest {
    /**
     * The role uses the game's field names; roleUpgradeMapsTheGameFields checks that they come out
     * under the channel's names.
     */
    private static final String ROLE = "{\"server_name\":\"East 1\",\"server_id\":\"101\",\"level\":\"12\","
            + "\"role_nick\":\"Lan\",\"role_id\":\"r-7\",\"has_gold\":\"300\",\"vip_level\":\"2\"}";
    private static final String ORDER = "{\"outTradeNo\":\"order-42\",\"totalCharge\":600,\"productId\":\"gem60\"}";
    private final IXLEREX sdk = IXLEREX.getInstance();
    private GameActivity game;

    @Before
    public void startSignsInAfterInit() throws Exception {
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertTrue(Host.until(() -> !game.calls.isEmpty()));
        // The first call must be a guest sign-in with a numbered name, a 36-character user id of
        // hex digits and dashes, and an empty token, which is why the pattern ends in a space.
        assertTrue(game.calls.get(0), game.calls.get(0).matches("LoginSuccess guest\\d+ [0-9a-f-]{36} "));
    }

    @Test
    public void payAnswersReachTheGame() throws Exception {
        sdk.pay(game, ORDER);
        assertTrue(Host.until(() -> game.calls.size() == 2));
        // With no paid answer, the game hears PayFail with empty info and code 1005.
        assertEquals("PayFail  1005", game.calls.get(1));
        // Exactly one buy line is logged, and it shows totalCharge 600 passed on as cents.
        assertEquals(1, Host.logged("buy order order-42 amount 600 cents, product gem60").size());
        // The channel now answers the next order as paid, and the info the game hears is the
        // amount, 600.
        ZKChannelInterface.answerPaidForTest(true);
        try {
            sdk.pay(game, ORDER);
            assertTrue(Host.until(() -> game.calls.size() == 3));
            assertEquals("PaySuccess 600", game.calls.get(2));
        } finally {
            // Reset in finally, so later tests again get unpaid answers even if an assertion
            // fails.
            ZKChannelInterface.answerPaidForTest(false);
        }
    }

    @Test
    public void reportUserDataCreatesTheRoleOnlyWhenRegistering() throws Exception {
        sdk.reportUserData(game, ROLE);
        // A report without is_reg only enters the game server and creates no role.
        assertEquals(1, Host.logged("uploadInformation ENTER_GAME_SERVER").size());
        assertTrue(Host.logged("uploadInformation ROLE_CREATE").isEmpty());
        sdk.reportUserData(game, ROLE.replace("{", "{\"is_reg\":1,"));
        List<String> reports = Host.logged("uploadInformation");
        // Three reports in all: ENTER_GAME_SERVER from the first call, then ROLE_CREATE before
        // ENTER_GAME_SERVER for the registering call.
        assertEquals(3, reports.size());
        assertTrue(reports.get(1).startsWith("uploadInformation ROLE_CREATE"));
        assertTrue(reports.get(2).startsWith("uploadInformation ENTER_GAME_SERVER"));
    }

    @Test
    public void roleUpgradeMapsTheGameFields() throws Exception {
        sdk.roleUpgrade(game, ROLE);
        // upload parses the JSON part of the latest ROLE_LEVEL_UP log line.
        JSONObject role = Host.upload("ROLE_LEVEL_UP");
        // level, role_nick, has_gold and vip_level map to role_level, role_name, balance and
        // vip_lv.
        assertEquals("12", role.getString("role_level"));
        assertEquals("Lan", role.getString("role_name"));
        assertEquals("300", role.getString("balance"));
        assertEquals("2", role.getString("vip_lv"));
        assertEquals("101", role.getString("server_id"));
    }

    @Test
    public void switchAccountLeadsToANewSignIn() throws Exception {
        sdk.switchAccount(game);
        assertTrue(Host.until(() -> game.calls.size() == 2));
        assertTrue(game.calls.get(1).startsWith("LoginSuccess guest"));
        // The second guest sign-in must differ from the first, so switching really creates a new
        // session.
        assertNotEquals(game.calls.get(0), game.calls.get(1));
    }

    @Test
    public void goodsLssueReachesTheGame() {
        // goodsLssue returns true and reaches the game at once, with no looper run. The game gets
        // empty orders, the JSON as goodInfo, and an empty PrePay.
        assertTrue(sdk.goodsLssue("{\"goods\":\"gem60\"}"));
        assertEquals("goodsLssue  {\"goods\":\"gem60\"} ", game.calls.get(1));
    }

    @Test
    public void backExitsThenFinishes() {
        Host.back(game);
        // Back makes the game hear exit first; GameActivity's exit then calls super, which leaves
        // the activity finishing.
        assertEquals("exit", game.calls.get(1));
        assertTrue(game.isFinishing());
    }
}
