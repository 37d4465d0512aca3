package com.milavan.hunter.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.Charset;

/**
 * Text caches kept as files in the app's files directory, one file per cache name.
 */
public class FileCacheUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /** A cache older than this is out of date (the behavior config's default of 6 hours). */
    private static final long CACHE_OUT_MILLIS = 6 * 60 * 60 * 1000L;

    /**
     * Writes content under the name; mode is a Context file mode (0 replaces the file,
     * Context.MODE_APPEND appends).
     */
    public static void saveCache(Context context, String content, String name, int mode) throws Exception {
        FileOutputStream out = context.openFileOutput(name, mode);
        try {
            out.write(content.getBytes(UTF8));
        } finally {
            out.close();
        }
    }

    /** Returns the cached text, or null when there is no such cache. */
    public static String getCache(Context context, String name) throws Exception {
        File file = new File(context.getFilesDir(), name);
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), UTF8);
        } finally {
            in.close();
        }
    }

    public static void deleteCache(Context context, String name) {
        context.deleteFile(name);
    }

    /** True when the cache exists and was last written longer ago than the out time. */
    public static boolean cacheIsOutDate(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        return file.exists() && System.currentTimeMillis() - file.lastModified() > CACHE_OUT_MILLIS;
    }
}
