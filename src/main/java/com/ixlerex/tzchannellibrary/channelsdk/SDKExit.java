/*
 * Asks the channel SDK to run its exit flow for the given activity, and only when the SDK reports
 * success does it call the listener's exitListener.
 */
package com.ixlerex.tzchannellibrary.channelsdk;

import android.app.Activity;

import com.ixlerex.tzchannellibrary.channelsdk.listener.IExitListener;
import com.zk.chameleon.channel.ZKChannelInterface;
import com.zk.chameleon.channel.ZKChannelUnionCallBack;

/**
 * 类描述：退出
 */

public class SDKExit {
    public static void sdkExit(Activity activity, IExitListener listener){
        ZKChannelInterface.exit(activity, new ZKChannelUnionCallBack() {
            @Override
            public void onSuccess(Object o) {
                listener.exitListener();
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }
}
