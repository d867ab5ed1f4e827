/*
 * A small game on SDKBaseActivity. Each ISDKListener callback becomes one line in calls: the
 * callback's name followed by its arguments, joined by single spaces, so tests can compare exact
 * strings. Only exit also runs the base class's behaviour; every other callback just records.
 */
package cn.fxzk;

import com.ixlerex.tzchannellibrary.main.SDKBaseActivity;

import java.util.ArrayList;
import java.util.List;

/** A small game on the channel bridge: it prints each ISDKListener call that it gets and keeps it in calls. */
public class GameActivity extends SDKBaseActivity {
    /**
     * A plain public list that tests read directly after Host.until has run the looper.
     */
    public final List<String> calls = new ArrayList<>();

    /**
     * Prints and records in the order the callbacks arrive; tests index calls by that order.
     */
    private void heard(String call) {
        System.out.println("game heard: " + call);
        calls.add(call);
    }

    @Override
    public void exit() {
        heard("exit");
        // The call is recorded before super.exit runs, so it is in calls even when the base class
        // finishes the activity.
        super.exit();
    }

    @Override
    public void PaySuccess(String info) {
        heard("PaySuccess " + info);
    }

    @Override
    public void PayFail(String info, int code) {
        // Empty info gives two spaces in a row, as in "PayFail  1005".
        heard("PayFail " + info + " " + code);
    }

    @Override
    public void PayCancel() {
        heard("PayCancel");
    }

    @Override
    public void LoginSuccess(String name, String userid, String token) {
        heard("LoginSuccess " + name + " " + userid + " " + token);
    }

    @Override
    public void LoginFail(String info, int code) {
        heard("LoginFail " + info + " " + code);
    }

    @Override
    public void ReLoginSuccess(String name, String token) {
        heard("ReLoginSuccess " + name + " " + token);
    }

    @Override
    public void CallCarrierPay() {
        heard("CallCarrierPay");
    }

    @Override
    public void goodsLssue(String orders, String goodInfo, String PrePay) {
        // Empty orders and PrePay leave gaps around goodInfo, as in "goodsLssue  {...} ".
        heard("goodsLssue " + orders + " " + goodInfo + " " + PrePay);
    }

    @Override
    public void exitanCancel() {
        heard("exitanCancel");
    }
}
