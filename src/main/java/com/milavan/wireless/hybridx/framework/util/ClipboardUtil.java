/*
 * Wraps the system clipboard for plain text. copy places a text clip, get reads the first item of
 * the current clip as text, and clear empties it. Every clipboard read and write goes through
 * static wrapper methods that take the ClipboardManager, rather than calling the manager directly.
 */
package com.milavan.wireless.hybridx.framework.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {

    /**
     * 复制粘贴板
     */
    public static boolean copy(Context context, String text) {
        // Any exception here is caught and reported as false instead of being thrown, including
        // one caused by a null manager from getSystemService.
        try {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The label is null, so the clip carries only the text.
            ClipData clipData = ClipData.newPlainText(null, text);
            com.alibaba.wireless.security.aopsdk.replace.android.content.ClipboardManager.setPrimaryClip(cmb, clipData);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取粘贴板的值
     */
    public static String get(Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb != null) {
            ClipData clipData = com.alibaba.wireless.security.aopsdk.replace.android.content.ClipboardManager.getPrimaryClip(cmb);
            // Only the first item is read; a missing or empty clip gives null.
            if (clipData != null && clipData.getItemCount() > 0) {
                ClipData.Item item = clipData.getItemAt(0);
                if (item != null) {
                    // coerceToText also turns non-text items, such as a URI or an intent, into
                    // text, so get can return content that was not stored as plain text.
                    CharSequence text = item.coerceToText(context);
                    return text != null ? text.toString() : null;
                }
            }
        }
        return null;
    }

    /**
     * 清除粘贴板
     */
    public static boolean clear(Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb != null) {
            try {
                ClipData clipData = com.alibaba.wireless.security.aopsdk.replace.android.content.ClipboardManager.getPrimaryClip(cmb);
                if (clipData != null) {
                    com.alibaba.wireless.security.aopsdk.replace.android.content.ClipboardManager.setPrimaryClip(cmb,
                            clipData);
                }
                // Setting the text to null is the step that empties the clipboard; true is
                // returned even when there was no clip before.
                com.alibaba.wireless.security.aopsdk.replace.android.content.ClipboardManager.setText(cmb, null);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        // False means the clipboard service was unavailable.
        return false;
    }
}
