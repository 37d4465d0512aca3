package com.milavan.sdk.common.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads JSON text shipped in the app's assets.
 */
public class JsonUtil {

    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile JsonUtil instance;
    private final Context context;

    private JsonUtil(Context context) {
        // Prefers the application context so the singleton does not keep a passed activity alive.
        // Falls back to the given context when that is null. The first getInstance call fixes the
        // context; later arguments are ignored.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static JsonUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (JsonUtil.class) {
                if (instance == null) {
                    instance = new JsonUtil(context);
                }
            }
        }
        return instance;
    }

    /**
     * The whole asset file as UTF-8 text, or null when it is missing or unreadable.
     */
    public String getJsonFromAssetFile(String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A missing asset, a read error and an unsupported encoding all end here as null.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
