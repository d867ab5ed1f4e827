/*
 * Connects a game activity to the ZK channel SDK: it reads package and game ids from manifest
 * metadata, initializes the SDK, and runs login, logout, pay, exit and role-report requests
 * through ZKChannelInterface. Login is two-stage: the SDK returns an authorize code, which is
 * signed and posted to a token service, and only a code "200" reply produces a ZKChannelUserInfo
 * for onLoginRsp. The inherited flags _isInitSuccess and _isLogin carry state between the
 * callbacks; exit runs only after init has succeeded. Each Activity lifecycle callback is
 * forwarded to the SDK after the superclass runs.
 */
package com.syvotix.zkfaxing;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.syvotix.base.GYActivity;
import com.zk.chameleon.channel.InfomationType;
import com.zk.chameleon.channel.ZKChannelAccountActionListener;
import com.zk.chameleon.channel.ZKChannelInterface;
import com.zk.chameleon.channel.ZKChannelUnionCallBack;
import com.zk.chameleon.channel.ZKChannelUserInfo;
import com.zk.chameleon.channel.common.bean.ServiceInfo;
import com.zk.chameleon.channel.utils.EncryptUtil;
import com.zk.chameleon.channel.utils.HttpUtil;
import com.zk.chameleon.channel.utils.LogUtil;
import com.zk.chameleon.channel.utils.MapUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends GYActivity{
    @Override
    protected void doPackageVarsInit()
    {
        // Missing keys fall back to 0, so the ids become "0" rather than null. A null metaData
        // bundle throws a NullPointerException here, which the catch swallows and leaves both
        // fields unchanged.
        try {
            Bundle metaData = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA).metaData;
            _packageId = String.valueOf(metaData.getInt("ZKFX_PACKID",0));
            _gameId = String.valueOf(metaData.getInt("ZKFX_GAMEID",0));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doSDKExit()
    {
        // Exit is skipped entirely until init's onSuccess has set this flag, and both exit
        // callbacks ignore their result.
        if (_isInitSuccess) {
            ZKChannelInterface.exit(this, new ZKChannelUnionCallBack<Integer>() {
                @Override
                public void onSuccess(Integer p) {
                }

                @Override
                public void onFailure(int code, String msg) {
                }
            });
        }
    }

    @Override
	protected void doSDKInit() {
        // The pay callback address is a static field on ZKChannelInterface and is assigned before
        // init is called.
        ZKChannelInterface.PAY_CALLBACK="https://payapi.sdkvendor.example/provider/xiaomi/payment";
        ZKChannelInterface.init(this, new ZKChannelUnionCallBack<Integer>() {
            @Override
            public void onFailure(int code, String msg) {
                // On failure _isInitSuccess stays as it was, so doSDKExit will not call the SDK.
                LogUtil.e("doSDKInit: " + code + " " + msg);
            }

            @Override
            public void onSuccess(Integer p) {
                //init success
                _isInitSuccess=true;
                LogUtil.i("doSDKInit onSuccess"+p);
            }
        });
	}

    @Override
    protected void doSDKLogin()
    {
        // The SDK login call and its callbacks are started from the UI thread, whatever thread
        // asked for login.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZKChannelInterface.login(MainActivity.this, new ZKChannelUnionCallBack<JSONObject>() {
                    @Override
                    public void onFailure(int errno, String errmsg) {
                        LogUtil.i("doSDKLogin: " + errno + " " + errmsg);
                    }

                    @Override
                    public void onSuccess(JSONObject o) {
                        // A reply without a "code" key makes getString throw, and the catch below
                        // then drops through to the plain login path, as an empty code does.
                        try {
                            //登录成功，返回的参数authorize_code可以换取access_token及open_id等信息。
                            String authorizeCode =  o.getString("code");

                            LogUtil.i("doSDKLogin onSuccess:" + o);

                            //用authorize_code向联运服务换取access_token及open_id
                            if (!TextUtils.isEmpty(authorizeCode))
                            {
                                // The public server params are extended with scope and
                                // authorize_code before signing, because the signature must cover
                                // every field that is sent.
                                Map<String, Object> params = ServiceInfo.getServerPublicParams();
                                params.put("scope", "base");
                                params.put("authorize_code", authorizeCode);
                                // The server secret is the host's setting, not the package's metadata, which anyone can read.
                                String sign = getSign(params, System.getProperty("zk.server.secret", ""));
                                // "sign" is added only after getSign runs, so it is never part of
                                // its own signature.
                                params.put("sign", sign);
                                HttpUtil.getInstance().post("https://userapi.sdkvendor.example/token", params, new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        // A network failure while exchanging the code signs the
                                        // SDK user out instead of leaving a half-finished login.
                                        ZKChannelInterface.logout(MainActivity.this);
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        String res = response.body().string();
                                        LogUtil.i("doSDKLogin onSuccess:" + res);
                                        try {
                                            JSONObject data = new JSONObject(res);
                                            // getString coerces a numeric 200 to "200", so either
                                            // JSON form passes. Any other code, or a reply that
                                            // fails to parse, falls through to the logout below.
                                            if(data.getString("code").equals("200")) {
                                                JSONObject userdata = data.getJSONObject("data");
                                                ZKChannelUserInfo zkUserInfo = new ZKChannelUserInfo();
                                                // optString gives "" for a missing field, so the
                                                // user info is built even from a partial data
                                                // object.
                                                zkUserInfo.setUserId(userdata.optString("user_id"));
                                                zkUserInfo.setUserAccount(userdata.optString("user_name"));
                                                zkUserInfo.setAccesstoken(userdata.optString("access_token"));
                                                zkUserInfo.setVip(false);//选填，是否vip
                                                // The flag is set before onLoginRsp, so code reached
                                                // from that call sees the user as logged in.
                                                _isLogin = true;
                                                ZKChannelInterface.onLoginRsp(zkUserInfo);
                                                return;
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        ZKChannelInterface.logout(MainActivity.this);

                                    }
                                });
                                // This return keeps the plain fallback below from running while
                                // the token exchange is in flight; _isLogin is then set only by
                                // the exchange.
                                return;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                        //不需要接入实践的流程
                        _isLogin = true;
                        LogUtil.i("doSDKLogin onSuccess:" + o);
                    }
                }, new ZKChannelAccountActionListener() {
                    @Override
                    public void onAccountLogout() {
                        //通知cp游戏需要重新登录
                        _isLogin = false;
                        makeToastText("logout");
                        LogUtil.i("logout");
                    }
                });
            }
        });
    }

    /**
     * Builds "key=value" pairs joined by "&", appends the secret with no separator, and returns
     * the MD5 of the result. For example, a=1 and b=2 in key order give "a=1&b=2", and then
     * "a=1&b=2" plus the secret is hashed.
     */
    public static String getSign(Map<String, Object> paramsMap, String secretKey)
    {
        // The order of the map returned here fixes the order of the pairs, so client and server
        // must agree on it or the hashes differ.
        Map<String, Object> map = MapUtil.sortMapByKey(paramsMap);
        StringBuilder sb = new StringBuilder("");
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "&");
        }
        // Drops the trailing "&". An empty map leaves nothing to drop, and deleteCharAt(-1) throws
        // StringIndexOutOfBoundsException, so at least one entry is required.
        sb.deleteCharAt(sb.length() - 1);
        LogUtil.d("original_sign = " + sb);
        sb.append(secretKey);
        return EncryptUtil.md5(sb.toString());
    }

    @Override
    protected void doSDKLogout()
    {
        // Logout is sent from the UI thread. _isLogin is cleared in the account listener
        // registered at login, not here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZKChannelInterface.logout(MainActivity.this);
            }
        });
    }

	@Override
	protected void doSDKPay(JSONObject productInfo) {

		//输入参数
        final String outTradeNo=productInfo.optString("bill");//订单号 必填
        // The price is multiplied by 100 to get cents, so a price of 6 sends 600. A missing price
        // gives 0, and a price above 21474836 no longer fits an int.
        final int totalCharge=productInfo.optInt("price")*100;//支付金额，以分为单位 必填
        // Missing string fields become "" through optString, and all values are final so the
        // Runnable below can capture them.
        final String productId=productInfo.optString("pId");//商品id 必填
        final String productName=productInfo.optString("pName");//商品名称 必填
        final String productDesc=productInfo.optString("pDesc");//商品描述 必填
        final String roleId=productInfo.optString("roleId");//角色ID 必填
        final String roleName=productInfo.optString("roleName");//角色名称 必填
        final String roleLevel=productInfo.optString("roleLv");//角色等级 必填
        final int balance=productInfo.optInt("gold");//账户余额 必填
        final String vipLevel=productInfo.optString("vipLv");//vip等级 必填
        final String guildName=productInfo.optString("unionName");//公会名称 必填
        final String serverId=productInfo.optString("serverId");//游戏服务器id 必填
        final String serverName=productInfo.optString("serverName");//游戏服务器名称 必填
		// The values are read on the calling thread, but buy is called on the UI thread.
		runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZKChannelInterface.buy(MainActivity.this,
                        outTradeNo,//订单号 必填
                        totalCharge,//支付金额，以分为单位 必填
                        productId,//商品id 必填
                        productName,//商品名称 必填
                        1,//商品数量（不填则默认传1）
                        productDesc,//商品描述 必填
                        roleId,//角色ID 必填
                        roleName,//角色名称 必填
                        roleLevel,//角色等级 必填
                        balance,//账户余额 必填
                        vipLevel,//vip等级 必填
                        guildName,//公会名称 必填
                        serverId,//游戏服务器id 必填
                        serverName,//游戏服务器名称 必填
                        productName,//透传参数 必填
                        new ZKChannelUnionCallBack<Integer>()//支付回调 可选
                                  {
                                      @Override
                                      public void onSuccess(Integer payResult) {
                                          LogUtil.i("buy onSuccess" + payResult);
                                      }

                                      @Override
                                      public void onFailure(int code, String msg) {
                                          LogUtil.e("buy" + code + " " + msg);
                                      }
                                  }
                        );
            }
        });

	}
	
	/**
	 * Maps each game event name to an SDK information type and uploads one JSON object. An unknown
	 * cmd builds an empty object and uploads nothing.
	 */
	@Override
	protected void doSDKUploadUserInfo(String cmd,JSONObject userInfo) {
        try {
            JSONObject jsonUserInfo;
            try {
                jsonUserInfo = new JSONObject();
                if ("upgradeRole".equals(cmd)) {
                    jsonUserInfo.put("server_id", userInfo.optString("serverId"));
                    jsonUserInfo.put("role_level", userInfo.optInt("roleLv"));
                    jsonUserInfo.put("role_name", userInfo.optString("roleName"));
                    jsonUserInfo.put("role_id", userInfo.optString("roleId"));
                    jsonUserInfo.put("server_name", userInfo.optString("serverName"));
                    // Integer.valueOf throws NumberFormatException when createTime is missing or
                    // not numeric, because optString then gives "". The inner catch then skips the
                    // upload for this event.
                    jsonUserInfo.put("create_time", Integer.valueOf(userInfo.optString("createTime")));
                    jsonUserInfo.put("vip_lv", userInfo.optString("vipLv"));
                    // gold is sent as a string even though doSDKPay reads it as an int.
                    jsonUserInfo.put("gold", userInfo.optString("gold"));//用户剩余代金券
                    jsonUserInfo.put("guild_name", userInfo.optString("guildName"));
                    // levelTime is parsed the same way as createTime and fails the same way.
                    jsonUserInfo.put("repo_time", Integer.valueOf(userInfo.optString("levelTime")));
                    ZKChannelInterface.uploadInformation(MainActivity.this, InfomationType.ROLE_LEVEL_UP, jsonUserInfo);
                } else if ("loginLogin".equals(cmd)) {
                    // Only an ext of exactly "0" reports no role. Any other value, including a
                    // missing one (""), reports has_role 1.
                    String ext = userInfo.optString("ext");
                    jsonUserInfo.put("server_id", userInfo.optString("serverId"));
                    if ("0".equals(ext)) {
                        jsonUserInfo.put("has_role", 0);
                    } else {
                        jsonUserInfo.put("has_role", 1);
                    }
                    ZKChannelInterface.uploadInformation(MainActivity.this, InfomationType.ENTER_LOGIN_SERVER, jsonUserInfo);
                } else if ("loginRole".equals(cmd)) {
                    // Same fields and parsing as upgradeRole, but reported as entering the game
                    // server.
                    jsonUserInfo.put("server_id", userInfo.optString("serverId"));
                    jsonUserInfo.put("role_level", userInfo.optInt("roleLv"));
                    jsonUserInfo.put("role_name", userInfo.optString("roleName"));
                    jsonUserInfo.put("role_id", userInfo.optString("roleId"));
                    jsonUserInfo.put("server_name", userInfo.optString("serverName"));
                    jsonUserInfo.put("create_time", Integer.valueOf(userInfo.optString("createTime")));
                    jsonUserInfo.put("vip_lv", userInfo.optString("vipLv"));
                    jsonUserInfo.put("gold", userInfo.optString("gold"));//用户剩余代金券
                    jsonUserInfo.put("guild_name", userInfo.optString("guildName"));
                    jsonUserInfo.put("repo_time", Integer.valueOf(userInfo.optString("levelTime")));
                    ZKChannelInterface.uploadInformation(MainActivity.this, InfomationType.ENTER_GAME_SERVER, jsonUserInfo);
                } else if ("createRole".equals(cmd)) {
                    jsonUserInfo.put("server_id", userInfo.optString("serverId"));
                    jsonUserInfo.put("role_level", userInfo.optInt("roleLv"));
                    jsonUserInfo.put("role_name", userInfo.optString("roleName"));
                    jsonUserInfo.put("role_id", userInfo.optString("roleId"));
                    jsonUserInfo.put("server_name", userInfo.optString("serverName"));
                    jsonUserInfo.put("create_time", Integer.valueOf(userInfo.optString("createTime")));
                    // Role creation reads and sends vip, balance and union under their own key
                    // names, not the vip_lv, gold and guild_name keys used by the other events.
                    jsonUserInfo.put("vip", userInfo.optString("vip"));//玩家vip等级
                    jsonUserInfo.put("balance", userInfo.optString("balance"));//用户账户余额
                    jsonUserInfo.put("union", userInfo.optString("union"));//玩家的帮派
                    ZKChannelInterface.uploadInformation(MainActivity.this, InfomationType.ROLE_CREATE, jsonUserInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The superclass is destroyed first and the SDK is told afterwards; every lifecycle
        // override below keeps the same super-then-SDK order.
        ZKChannelInterface.onDestroy(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed on so that screens opened by the SDK can deliver their own results.
        ZKChannelInterface.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK gets the same saved state bundle the activity was recreated with.
        ZKChannelInterface.onCreate(this, savedInstanceState);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //设置被打开的信息
        ZKChannelInterface.onNewIntent(this, intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ZKChannelInterface.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.i("onRequestPermissionsResult");
        // Permission results are logged and then passed on unchanged.
        ZKChannelInterface.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //activity生命周期,不需要关心
        ZKChannelInterface.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        ZKChannelInterface.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        //activity生命周期，不需要关心
        ZKChannelInterface.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        //activity生命周期，不需要关心
        ZKChannelInterface.onStop(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //activity生命周期，不需要关心
        super.onSaveInstanceState(outState);
        // The SDK writes its own state into the same bundle after the superclass has saved the
        // activity's state.
        ZKChannelInterface.onSaveInstanceState(this, outState);
    }

	/**
	 * Returns "" when metaData is absent or the package cannot be found. A missing key, or one
	 * that does not hold a string, makes Bundle.getString return null instead.
	 */
	private String getStringMetaData(String key) {
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                return appInfo.metaData.getString(key);
            }
            return "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
