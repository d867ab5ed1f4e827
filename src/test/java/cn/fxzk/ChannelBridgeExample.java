/*
 * Runs one scripted session on GameActivity that prints its results instead of asserting them. It
 * waits for the automatic sign-in, reports a role level-up and a registering report, pays,
 * delivers goods, switches account, and then presses Back. Each Host.until call waits for the
 * game's call count to grow before the next step runs.
 */
package cn.fxzk;

import com.ixlerex.tzchannellibrary.main.IXLEREX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The channel bridge (IXLEREX, SDKBaseActivity) in a small game: what the game hears and what the channel got. */
@RunWith(RobolectricTestRunner.class)
public class ChannelBridgeExample {
    @Test
    public void play() throws Exception {
        // Echoes Android log output to the console, so the channel's lines show next to the
        // game's.
        ShadowLog.stream = System.out;
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Host.until(() -> !game.calls.isEmpty());
        IXLEREX sdk = IXLEREX.getInstance();
        String role = "{\"server_name\":\"East 1\",\"server_id\":\"101\",\"level\":\"12\",\"role_nick\":\"Lan\","
                + "\"role_id\":\"r-7\",\"has_gold\":\"300\",\"vip_level\":\"2\"}";
        sdk.roleUpgrade(game, role);
        // Putting is_reg first in the JSON turns the same role into a registration report.
        sdk.reportUserData(game, role.replace("{", "{\"is_reg\":1,"));
        sdk.pay(game, "{\"outTradeNo\":\"order-42\",\"totalCharge\":600,\"productId\":\"gem60\","
                + "\"productName\":\"60 gems\",\"productAmount\":1,\"roleId\":\"r-7\",\"serverId\":\"101\"}");
        // Two calls by now: the sign-in and the answer to the payment.
        Host.until(() -> game.calls.size() > 1);
        System.out.println("goodsLssue returned " + sdk.goodsLssue("{\"goods\":\"gem60\",\"count\":60}"));
        sdk.switchAccount(game);
        // More than three calls: the sign-in, the pay answer, the goods delivery, and the new
        // sign-in after switching account.
        Host.until(() -> game.calls.size() > 3);
        Host.back(game);
        System.out.println("finishing after Back: " + game.isFinishing());
    }
}
