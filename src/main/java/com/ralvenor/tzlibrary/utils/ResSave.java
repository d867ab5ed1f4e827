package com.ralvenor.tzlibrary.utils;

import android.net.Uri;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Which requests are game resources to keep locally: images, sounds and scripts, by the extension of their path.
 */
public class ResSave {
    private static final Set<String> SAVED = new HashSet<>(Arrays.asList(
            "png", "jpg", "jpeg", "gif", "webp", "mp3", "ogg", "wav", "m4a", "js"));

    public static boolean isSave(Uri url) {
        return SAVED.contains(extension(url.getPath()));
    }

    static String extension(String path) {
        // Without a dot lastIndexOf gives -1, so the whole path is compared; "/img/A.PNG" gives
        // "png".
        return path == null ? "" : path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }
}
