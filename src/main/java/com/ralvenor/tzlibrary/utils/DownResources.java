package com.ralvenor.tzlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads game resources into the app's files folder and records which of them are complete. The record is read
 * from the app's preferences on first use and saved there by saveResInfo, so local copies outlive a restart.
 */
public class DownResources {
    private static final String PREFS = "res_info";
    private static final String KEY = "downloaded";
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Kept in memory only. It stops a second download of a URL while one is running or done.
     */
    private static final Set<String> registered = Collections.synchronizedSet(new HashSet<>());
    /**
     * Loaded lazily from preferences; guarded by the class lock.
     */
    private static Set<String> downloaded;
    private final Context context;

    public DownResources(Context context) {
        this.context = context.getApplicationContext();
    }

    static File localFile(Context context, String url) {
        Uri uri = Uri.parse(url);
        return new File(context.getFilesDir(), "res/" + uri.getHost() + uri.getPath());
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static synchronized Set<String> downloaded(Context context) {
        if (downloaded == null) {
            // Copied, because the set that getStringSet returns must not be changed.
            downloaded = new HashSet<>(prefs(context).getStringSet(KEY, Collections.<String>emptySet()));
        }
        return downloaded;
    }

    static synchronized boolean isDownloaded(Context context, String url) {
        // The record alone is not enough; the file must still be there.
        return downloaded(context).contains(url) && localFile(context, url).isFile();
    }

    /**
     * Registers the URL once and downloads it in the background. It is recorded as present only once the whole
     * file is written; a failed download lets the URL be registered again.
     */
    public void writeUrToStrealm(final String url) {
        // add gives false for a URL already registered, so only the first call downloads it.
        if (!registered.add(url)) {
            return;
        }
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                registered.remove(url);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = localFile(context, url);
                // Written beside the target and renamed, so a partly written file is never found
                // at the final path.
                File part = new File(file.getPath() + ".part");
                try (ResponseBody body = response.body()) {
                    file.getParentFile().mkdirs();
                    if (response.isSuccessful()) {
                        try (OutputStream out = new FileOutputStream(part)) {
                            // The whole body is held in memory before writing.
                            out.write(body.bytes());
                        }
                        if (part.renameTo(file)) {
                            // Same lock as the static synchronized methods that read the set.
                            synchronized (DownResources.class) {
                                downloaded(context).add(url);
                            }
                            return;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Reached on a failed status, an IOException or a failed rename; clearing the URL
                // lets a later call retry.
                registered.remove(url);
            }
        });
    }

    public static synchronized void saveResInfo(Context context) {
        // A copy is stored, and apply writes in the background; until this runs, a restart forgets
        // new downloads.
        prefs(context).edit().putStringSet(KEY, new HashSet<>(downloaded(context))).apply();
    }
}
