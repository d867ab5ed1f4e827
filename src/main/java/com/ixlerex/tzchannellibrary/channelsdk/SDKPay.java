package com.ixlerex.tzchannellibrary.channelsdk;

import android.app.Activity;

import com.ixlerex.tzchannellibrary.channelsdk.listener.IPayListener;
import com.zk.chameleon.channel.ZKChannelInterface;
import com.zk.chameleon.channel.ZKChannelUnionCallBack;
import com.zk.chameleon.channel.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKPay {
    /**
     * Parses the game's order JSON and hands it to the channel purchase. Missing fields become an
     * empty string or 0 instead of an error. Invalid JSON is only printed, and the purchase is
     * never started. The channel's answer is logged and handed on: success to PaySuccess, failure to PayFail.
     */
    public static void pay(Activity activity, String data, IPayListener listener){
        try {
            JSONObject jsonObject=new JSONObject(data);
            ZKChannelInterface.buy(activity,

                    jsonObject.optString("outTradeNo"),
                    jsonObject.optInt("totalCharge"),
                    jsonObject.optString("productId"),
                    jsonObject.optString("productName"),
                    jsonObject.optInt("productAmount"),
                    jsonObject.optString("productDesc"),
                    jsonObject.optString("roleId"),
                    jsonObject.optString("roleName"),
                    jsonObject.optString("roleLevel"),
                    jsonObject.optInt("balance"),
                    jsonObject.optString("vipLevel"),
                    jsonObject.optString("guildName"),
                    jsonObject.optString("serverId"),
                    jsonObject.optString("serverName"),
                    jsonObject.optString("extend"),
                    new ZKChannelUnionCallBack<Integer>() {
                        @Override
                        public void onSuccess(Integer integer) {
                            LogUtil.i("buy onSuccess" + integer);
                            listener.PaySuccess(String.valueOf(integer));

                        }

                        @Override
                        public void onFailure(int i, String s) {
                            LogUtil.e("buy" + i + " " + s);
                            listener.PayFail(s);


                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
