/*
 * Starts the channel SDK login and turns its result into ILoginListener calls: user_id and
 * session_id on success, the message and code on failure. When the SDK reports an account logout,
 * a second listener starts the whole login again with the same activity and listener, so that
 * listener also receives every later login result.
 */
package com.ixlerex.tzchannellibrary.channelsdk;

import android.app.Activity;

import com.ixlerex.tzchannellibrary.channelsdk.listener.ILoginListener;
import com.zk.chameleon.channel.ZKChannelAccountActionListener;
import com.zk.chameleon.channel.ZKChannelInterface;
import com.zk.chameleon.channel.ZKChannelUnionCallBack;
import com.zk.chameleon.channel.utils.LogUtil;

import org.json.JSONObject;

/**
 * 渠道登录
 */

public class SDKLogin {
    public static void ucSdkLogin(final Activity activity, final ILoginListener listener){
        ZKChannelInterface.login(activity, new ZKChannelUnionCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                LogUtil.i("doSDKLogin: ");
                // optString gives an empty string for a missing key, so absent fields reach the
                // listener as "" rather than null.
                String userId = jsonObject.optString("user_id");
                String sessionId = jsonObject.optString("session_id");
                listener.LoginSuccess(userId,sessionId,"");
            }

            @Override
            public void onFailure(int i, String s) {
                listener.LoginFail(s,i);
            }
        }, new ZKChannelAccountActionListener() {
            @Override
            public void onAccountLogout() {
                ucSdkLogin(activity,listener);
            }
        });
    }
}
