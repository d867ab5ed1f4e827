/*
 * Keeps one shared facade between the game's activity and the channel SDK for login, payment, role
 * reporting, exit and lifecycle events. Calls go to the SDK directly or through SDKLogin, SDKPay
 * and SDKExit, and their results are handed to the single ISDKListener stored in the shared
 * instance. The game does not start login itself: onCreate starts channel init, and a successful
 * init starts Login. Game data arrives as JSON strings, which roleUpgrade and reportUserData
 * rename into the SDK's keys before uploading.
 */
package com.ixlerex.tzchannellibrary.main;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.ixlerex.tzchannellibrary.channelsdk.SDKExit;
import com.ixlerex.tzchannellibrary.channelsdk.SDKLogin;
import com.ixlerex.tzchannellibrary.channelsdk.SDKPay;
import com.ixlerex.tzchannellibrary.channelsdk.listener.IExitListener;
import com.ixlerex.tzchannellibrary.channelsdk.listener.ILoginListener;
import com.ixlerex.tzchannellibrary.channelsdk.listener.IPayListener;
import com.ixlerex.tzchannellibrary.ixlerex.listener.ISDKListener;
import com.zk.chameleon.channel.InfomationType;
import com.zk.chameleon.channel.ZKChannelInterface;
import com.zk.chameleon.channel.ZKChannelUnionCallBack;
import com.zk.chameleon.channel.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class IXLEREX {
    /**
     * Set by setListener and shared by every caller of getInstance. Login checks it for null, but
     * pay, goodsLssue and the exit callback call it directly, so it must be set before those
     * results arrive.
     */
    private ISDKListener listener;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static IXLEREX getInstance() {
        if (instance == null)
            instance = new IXLEREX();
        return instance;
    }

    private static IXLEREX instance;

    public void setListener(ISDKListener listener) {
        this.listener = listener;
    }

    /**
     * 设置初始化数据
     *
     * @param info
     */
    public void setSDKInfo(String info) {

    }

    public void sdkInit(Application application) {

    }

    /**
     * 登录
     *
     * @param activity
     */
    public void Login(Activity activity) {

        // SDKLogin passes user_id first and session_id second. The game's username therefore
        // receives the channel user id, its userId receives the session id, and token is always
        // the empty string.
        SDKLogin.ucSdkLogin(activity, new ILoginListener() {
            @Override
            public void LoginSuccess(String username, String userId, String token) {

                if (listener != null) {
                    listener.LoginSuccess(username, userId, token);
                }

            }

            @Override
            public void LoginFail(String info, int code) {
                if (listener != null) {
                    listener.LoginFail(info, code);
                }
            }
        });
    }

    /**
     * 切换账号
     */
    public void switchAccount(Activity activity) {
        // Only logs out at the SDK. The follow-up login comes from SDKLogin's account-logout
        // listener, which runs ucSdkLogin again when the SDK reports the logout.
        ZKChannelInterface.logout(activity);
    }

    /**
     * 角色等级提升
     *
     * @param infomation
     */
    public void roleUpgrade(Activity activity, String infomation) {//角色等级提升方法
        // Renames the game's keys to the SDK's: level to role_level, role_nick to role_name,
        // has_gold to balance and vip_level to vip_lv, while server_name, server_id and role_id
        // keep their names. A missing key becomes an empty string, and union is a fixed string
        // that is not read from the input. A parse error is printed and nothing is uploaded.
        try {
            JSONObject jsonObject = new JSONObject(infomation);
            JSONObject jsonObject1 = new JSONObject();
            //角色所在的服务器名称
            jsonObject1.put("server_name", jsonObject.optString("server_name"));
            //角色所在的服务器ID
            jsonObject1.put("server_id", jsonObject.optString("server_id"));
            //角色等级
            jsonObject1.put("role_level", jsonObject.optString("level"));
            //角色名字
            jsonObject1.put("role_name", jsonObject.optString("role_nick"));
            //角色Id
            jsonObject1.put("role_id", jsonObject.optString("role_id"));
            //角色财产余额
            jsonObject1.put("balance", jsonObject.optString("has_gold"));
            //公会名称
            jsonObject1.put("union", "\u2f46\u5e2e\u6d3e");
            //角色VIP等级
            jsonObject1.put("vip_lv", jsonObject.optString("vip_level"));
            ZKChannelInterface.uploadInformation(activity, InfomationType.ROLE_LEVEL_UP, jsonObject1);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 支付
     *
     * @param activity
     * @param info
     */
    public void pay(Activity activity, String info) {
        SDKPay.pay(activity, info, new IPayListener() {
            @Override
            public void PaySuccess(String info) {
                listener.PaySuccess(info);

            }

            @Override
            public void PayFail(String info) {

                // The channel's failure message is dropped; the game always gets an empty message
                // and code 1005.
                listener.PayFail("", 1005);
            }

            @Override
            public void PayCancel(String info) {

                // SDKPay's callback only ever calls PaySuccess or PayFail, so this method and
                // CallCarrierPay are not reached through it.
                listener.PayCancel();
            }

            @Override
            public void CallCarrierPay(String info) {

                listener.CallCarrierPay();
            }
        });
    }

    /**
     * 上传游戏数据
     *
     * @param activity
     * @param data
     */
    public void reportUserData(Activity activity, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A new role is reported twice, first as created and then as entering the server; any
            // other role gets only the enter-server upload. optInt returns 0 when is_reg is
            // missing or not a number, so is_reg "1" counts as new but a missing field does not.
            if (jsonObject.optInt("is_reg") == 1) {
                //创建角色
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("server_name", jsonObject.optString("server_name"));
                jsonObject1.put("server_id", jsonObject.optString("server_id"));
                jsonObject1.put("role_level", jsonObject.optString("level"));
                jsonObject1.put("role_name", jsonObject.optString("role_nick"));
                jsonObject1.put("role_id", jsonObject.optString("role_id"));
                jsonObject1.put("balance", jsonObject.optString("has_gold"));
                jsonObject1.put("union", "\u2f46\u5e2e\u6d3e");
                jsonObject1.put("vip_lv", jsonObject.optString("vip_level"));
                ZKChannelInterface.uploadInformation(activity, InfomationType.ROLE_CREATE, jsonObject1);
            }
            //登录游戏
            JSONObject jsonObject1 = new JSONObject();
            //角色所在的服务器名称
            jsonObject1.put("server_name", jsonObject.optString("server_name"));
            //角色所在的服务器ID
            jsonObject1.put("server_id", jsonObject.optString("server_id"));
            //角色等级
            jsonObject1.put("role_level", jsonObject.optString("level"));
            //角色名字
            jsonObject1.put("role_name", jsonObject.optString("role_nick"));
            //角色Id
            jsonObject1.put("role_id", jsonObject.optString("role_id"));
            //角色VIP等级
            jsonObject1.put("vip_lv", jsonObject.optString("vip_level"));
            //角色财产余额
            jsonObject1.put("balance",jsonObject.optString("has_gold"));
            //公会名称
            jsonObject1.put("union", "\u2f46\u5e2e\u6d3e");
            ZKChannelInterface.uploadInformation(activity, InfomationType.ENTER_GAME_SERVER, jsonObject1);
        } catch (JSONException e) {
            // A parse error stops the method before either upload, so no role data reaches the SDK
            // for that call.
            e.printStackTrace();
        }

    }

    /**
     * 通知物品发放
     *
     * @param goodsInfo
     * @return
     */
    public boolean goodsLssue(String goodsInfo) {

        // The goods info goes in the middle argument, with empty order and prepay values. True is
        // returned whenever the listener call returns normally.
        listener.goodsLssue("", goodsInfo, "");
        return true;
    }

    /*关于游戏的部分*/

    /**
     * 点击后退按键
     */
    public void onBackPressed(Activity activity) {
        // The game's exit callback runs only after the SDK reports a successful exit flow;
        // otherwise no callback is made.
        SDKExit.sdkExit(activity, new IExitListener() {
            @Override
            public void exitListener() {
                listener.exit();//退出游戏
            }
        });
    }

    public void goodMiss(String result) {

    }

    public void onCreate(final Activity activity) {
        // Login runs only from this success callback. If init fails, the error is logged and no
        // login is attempted.
        ZKChannelInterface.init(activity, new ZKChannelUnionCallBack<Integer>() {
            @Override
            public void onSuccess(Integer i) {
                LogUtil.i("doSDKInit onSuccess" + i);
                IXLEREX.getInstance().Login(activity);
            }

            @Override
            public void onFailure(int i, String s) {
                LogUtil.e("doSDKInit: " + i + " " + s);
            }
        });

    }

    public void onStart(Activity activity) {
        ZKChannelInterface.onStart(activity);
    }

    public void onResume(Activity activity) {
        ZKChannelInterface.onResume(activity);
    }

    public void onPause(Activity activity) {
        ZKChannelInterface.onPause(activity);
    }

    public void onStop(Activity activity) {
        ZKChannelInterface.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        ZKChannelInterface.onDestroy(activity);
    }

    public void onRestart(Activity activity) {
        ZKChannelInterface.onRestart(activity);
    }

    /**
     * Protected, which still lets SDKBaseActivity in this package call it to forward its activity
     * results.
     */
    protected void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ZKChannelInterface.onActivityResult(activity, requestCode, resultCode, data);
    }

    protected void onNewIntent(Activity activity, Intent intent) {
        ZKChannelInterface.onNewIntent(activity, intent);
    }

    /**
     * 配置变化时通知渠道 SDK
     *
     * @param activity
     * @param newConfig
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        ZKChannelInterface.onConfigurationChanged(activity, newConfig);
    }

    /**
     * 获取权限
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        ZKChannelInterface.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * 窗口焦点变化
     *
     * @param hasFocus
     */
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {

    }


}
