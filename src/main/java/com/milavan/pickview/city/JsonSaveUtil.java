/*
 * Reads the cached city JSON from city.json in the app's private files directory through one
 * shared instance. getInstance creates it once under a lock on a volatile field, and the first
 * caller's context fixes the path for good. The file's bytes come back decoded as UTF-8, or null
 * when there is no file or the read fails.
 */
package com.milavan.pickview.city;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 城市数据的本地缓存：应用私有目录下的 city.json
 */
public class JsonSaveUtil {

    private static final String CACHE_FILE = "city.json";
    private static volatile JsonSaveUtil instance;

    private final File cacheFile;

    private JsonSaveUtil(Context context) {
        // Uses the application context, so the instance holds no activity.
        cacheFile = new File(context.getApplicationContext().getFilesDir(), CACHE_FILE);
    }

    public static JsonSaveUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (JsonSaveUtil.class) {
                if (instance == null) {
                    instance = new JsonSaveUtil(context);
                }
            }
        }
        return instance;
    }

    /**
     * 没有缓存或读取失败时返回 null
     */
    public String getJsonFromCacheFile() {
        // isFile is false both for a missing file and for a directory of that name.
        if (!cacheFile.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(cacheFile)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A read error counts the same as having no cache, so a caller such as
            // CityPicker.setData ends up with an empty list.
            return null;
        }
    }
}
