/*
 * Singleton access to one private preferences file, named preferences, that is read and written
 * through the application context.
 */
package com.ralvenor.huanling.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvenor.huanling.application.MyApplication;

/**
 * The app's SharedPreferences; each write is stored at once.
 */
public class Preferences {
    /**
     * Built eagerly, but sp looks the file up on every call, so MyApplication.getAppContext() must
     * give a context whenever a method runs.
     */
    private static final Preferences prefer = new Preferences();

    public static Preferences getPrefer() {
        return prefer;
    }

    private SharedPreferences sp() {
        return MyApplication.getAppContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public void putString(String key, String value) {
        // commit blocks the calling thread until the write is done, and its boolean result is
        // ignored.
        sp().edit().putString(key, value).commit();
    }
}
