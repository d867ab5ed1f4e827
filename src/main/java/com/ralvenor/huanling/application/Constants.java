package com.ralvenor.huanling.application;

import com.orhanobut.logger.Logger;

public class Constants {
    /** The channel id; empty until MyApplication sets it from the clipboard or the stored one. */
    public static String CHANNEL_ID = "";

    /**
     * Only logs the current id; nothing is set here.
     */
    public static void init() {
        Logger.i("CHANNEL_ID: " + CHANNEL_ID);
    }
}
