/*
 * Application entry point that runs after the channel setup and IXLEREX.sdkInit in its
 * superclasses. It stores the application context, resolves the channel id from the clipboard or
 * preferences, sets up logging and calls Constants.init. Static accessors give other code the
 * application context, whatever context was stored in curContext, and a Handler bound to the main
 * looper.
 */
package com.ralvenor.huanling.application;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.ralvenor.huanling.utils.Preferences;
import com.ralvenor.huanling.utils.SystemUtil;
import com.ixlerex.tzchannellibrary.main.SDKApplication;

public class MyApplication extends SDKApplication {
    private static Context appContext;
    public static Context curContext;
    /**
     * Created when the class loads and bound to the main looper, so code on any thread can post
     * work to the main thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        initCpsId();
        initLogger();
       Constants.init();

    }

    public static Context getAppContext() {
        return appContext;
    }
    public static Context getCurContext(){
        return curContext;
    }
    public static Handler getMainHandler() {
        return mHandler;
    }

    /**
     * The clipboard is read only while COPY_CPS_ID is unset. A marked id is stored and used;
     * without the marker, "over" is stored so later launches skip the clipboard. A stored value
     * other than "over" becomes CHANNEL_ID on each launch.
     */
    private void initCpsId(){
        String clipeBoardContent = SystemUtil.getClipeBoardContent(this);
        String copyCpsId = Preferences.getPrefer().getString("COPY_CPS_ID", "");
        if (TextUtils.isEmpty(copyCpsId)) {
            if (clipeBoardContent.contains("xmsy_cps:")) {
                // Keeps everything after the marker. For example, "xmsy_cps:123" gives "123".
                Constants.CHANNEL_ID = clipeBoardContent.substring(clipeBoardContent.indexOf("xmsy_cps:") + "xmsy_cps:".length(), clipeBoardContent.length());
                // If the clipboard ends right after the marker, an empty id is stored; that counts
                // as unset, so the clipboard is read again next launch.
                Preferences.getPrefer().putString("COPY_CPS_ID",  Constants.CHANNEL_ID);
            } else {
                Preferences.getPrefer().putString("COPY_CPS_ID", "over");
            }
        } else {
            if (!"over".equals(copyCpsId)) {
                Constants.CHANNEL_ID = copyCpsId;
            }
        }
    }

    private void initLogger(){
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)  // 隐藏线程信息 默认：显示
                .methodCount(2)         // 决定打印多少行（每一行代表一个方法）默认：2
                .methodOffset(7)        // (Optional) Hides internal method calls up to offset. Default 5
                .tag("TZ")   // (Optional) Global tag for every log. Default PRETTY_LOGGER
                .build();

        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // Returning true logs every priority and tag in all build types.
                return true;
            }
        });
    }


}
