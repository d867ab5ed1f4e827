/*
 * A static clipboard helper that needs a context to reach the clipboard service.
 */
package com.ralvenor.huanling.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class SystemUtil {
    /**
     * The text of the clipboard's primary clip, or "" when there is none.
     */
    public static String getClipeBoardContent(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // When there is no clipboard service there is no clip either, and that case is handled
        // below like an empty clipboard.
        ClipData clip = cm == null ? null : cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // coerceToText also turns URI or intent items into text, not only plain text.
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }
}
