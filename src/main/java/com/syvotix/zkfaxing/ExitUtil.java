/*
 * Logs and then asks the channel interface to run its exit flow for the given activity. Both
 * callback methods are empty, so the caller learns nothing of success or failure.
 */
package com.syvotix.zkfaxing;

import android.app.Activity;
import android.util.Log;

import com.zk.chameleon.channel.ZKChannelInterface;
import com.zk.chameleon.channel.ZKChannelUnionCallBack;

public class ExitUtil {
    static public void exit(final Activity act) {
        Log.d("ZKFX", "exit");
        ZKChannelInterface.exit(act, new ZKChannelUnionCallBack() {
            @Override
            public void onSuccess(Object userInfo) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }
}
