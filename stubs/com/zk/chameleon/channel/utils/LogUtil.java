// Stand-in for the channel SDK (not served by any registry): its logcat logger.
package com.zk.chameleon.channel.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "ZKChannel";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
