// Stand-in for the channel SDK (not served by any registry), a sign-in and billing service. It signs in a guest of
// its own, answers every purchase unpaid, logs the reports that it gets, and leaves the activity lifecycle alone.
// Its answers come on the main thread, after the call has returned, as the SDK's own do.
package com.zk.chameleon.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zk.chameleon.channel.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Random;
import java.util.UUID;

public class ZKChannelInterface {
    private static final int UNPAID = 2;
    public static String PAY_CALLBACK;
    private static ZKChannelAccountActionListener accountListener;
    private static String guestId;
    private static String sessionId;
    private static boolean paid;

    /** Only a test's own call makes purchases answer paid; nothing in the app calls this. */
    public static void answerPaidForTest(boolean answerPaid) {
        paid = answerPaid;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void init(Activity activity, ZKChannelUnionCallBack<Integer> callBack) {
        LogUtil.i("channel init");
        post(() -> callBack.onSuccess(0));
    }

    /** Signs in the guest and answers an authorize code for the user API that carries the guest's id. */
    public static void login(Activity activity, ZKChannelUnionCallBack<JSONObject> callBack,
                             ZKChannelAccountActionListener listener) {
        accountListener = listener;
        if (guestId == null) {
            guestId = "guest" + (100000 + new Random().nextInt(900000));
        }
        sessionId = UUID.randomUUID().toString();
        try {
            JSONObject result = new JSONObject();
            result.put("code", guestId + "." + UUID.randomUUID().toString().replace("-", ""));
            result.put("user_id", guestId);
            result.put("session_id", sessionId);
            post(() -> callBack.onSuccess(result));
        } catch (JSONException e) {
            post(() -> callBack.onFailure(1, e.getMessage()));
        }
    }

    public static void logout(Activity activity) {
        LogUtil.i("channel logout " + guestId + " session " + sessionId);
        sessionId = null;
        ZKChannelAccountActionListener listener = accountListener;
        if (listener != null) {
            activity.runOnUiThread(listener::onAccountLogout);
        }
    }

    public static void exit(Activity activity, ZKChannelUnionCallBack<? super Integer> callBack) {
        LogUtil.i("channel exit");
        callBack.onSuccess(0);
    }

    public static void buy(Activity activity, String outTradeNo, int totalCharge, String productId, String productName,
                           int productAmount, String productDesc, String roleId, String roleName, String roleLevel,
                           int balance, String vipLevel, String guildName, String serverId, String serverName,
                           String extend, ZKChannelUnionCallBack<Integer> callBack) {
        LogUtil.i("buy order " + outTradeNo + " amount " + totalCharge + " cents, product " + productId + " "
                + productName + " x" + productAmount + ", role " + roleId + " on server " + serverId);
        if (paid) {
            post(() -> callBack.onSuccess(totalCharge));
        } else {
            post(() -> callBack.onFailure(UNPAID, "order " + outTradeNo + " not paid"));
        }
    }

    public static void uploadInformation(Activity activity, InfomationType type, JSONObject information) {
        LogUtil.i("uploadInformation " + type + " " + information);
    }

    public static void onLoginRsp(ZKChannelUserInfo userInfo) {
        LogUtil.i("onLoginRsp " + userInfo);
    }

    public static void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
    }

    public static void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }
}
