/*
 * Small OS helpers: a main-thread check, a cache directory path, and a per-install UUID. The UUID
 * is cached in a static field and persisted in private shared preferences, so it stays the same
 * across calls and app restarts until the app data is cleared.
 */
package test.tinyapp.alipay.com.testlib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.util.UUID;

public class OsUtil {

    private OsUtil() {
    }

    private static String cachedUuid;

    public static boolean isMainThread() {
        // True only when the caller runs on the thread that owns the main Looper.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /** 获取缓存目录 */
    public static String getCacheDirPath(Context context) {

        String cachePath;
        // External cache is chosen when storage is mounted or cannot be removed; if
        // getExternalCacheDir still returns null, the internal cache dir is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            File externalCacheDir = context.getExternalCacheDir();
            cachePath = externalCacheDir != null ? externalCacheDir.getPath() : context.getCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }

        // The returned path always ends with a separator, so callers can append a file name
        // directly.
        if (!cachePath.endsWith(File.separator)) {
            cachePath += File.separator;
        }

        return cachePath;
    }

    /**
     * Order is memory cache, then the stored value, then a fresh random UUID that is saved under
     * the key "uuid".
     */
    public static String getUuid(Context context) {
        if (!TextUtils.isEmpty(cachedUuid)) {
            return cachedUuid;
        }
        SharedPreferences perf = context.getSharedPreferences("h5performance_uuid", Context.MODE_PRIVATE);
        cachedUuid = perf.getString("uuid", "");
        if (TextUtils.isEmpty(cachedUuid)) {
            cachedUuid = UUID.randomUUID().toString();
            // apply writes asynchronously; the value is already cached in memory, so later calls
            // in this process do not depend on the write finishing.
            perf.edit().putString("uuid", cachedUuid).apply();
        }
        return cachedUuid;
    }

}
