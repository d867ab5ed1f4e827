package com.ralvenor.tzlibrary.utils;

import android.net.Uri;

import com.ralvenor.huanling.application.MyApplication;

public class CertifiUtils {
    /**
     * Whether the resource's local copy is complete.
     */
    public static boolean isHave(Uri url) {
        // Needs both the record and the file; a deleted file counts as missing.
        return DownResources.isDownloaded(MyApplication.getAppContext(), url.toString());
    }
}
