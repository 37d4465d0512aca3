/*
 * Watches the media store's external images collection and reports likely screenshots to
 * registered listeners. Constructing an instance registers a ContentObserver on the main looper
 * through ScreenShotManager.context, so that field is set first. On each change the newest image
 * is queried, and it is kept only if it was added within the last 10 seconds and its name or path
 * contains screenshot. Its file path then goes to every listener, while an empty path is sent when
 * the query yields nothing or the resolver denies permission. release clears the listeners and
 * unregisters the observer.
 */
package com.weldaro.rider.screenshot;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alibaba.wireless.security.aopsdk.replace.android.content.ContentResolver;
import com.milavan.wireless.sdk.router.util.StringUtil;
import com.weldaro.phone.android.mobilesdk.common_util.ThrottleUtils;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

public class ScreenShotObserver {

    public interface ScreenShotListener {
        void onScreenShot(String path);
    }

    /**
     * Kept in registration order; duplicates stay and are called once per registration.
     */
    private final List<ScreenShotListener> mListeners = new ArrayList<>();

    public ScreenShotObserver() {
        // Descendant URIs are observed only when SCOPED_STORAGE is true; mContentObserver is
        // already set here because field initialisers run before the constructor body, even though
        // it is declared below.
        ScreenShotManager.context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, SCOPED_STORAGE, mContentObserver);
    }

    /**
     * Its handler is on the main looper, so onChange and every listener callback run on the main
     * thread.
     */
    private final ContentObserver mContentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {

        // Display name of the last reported screenshot, used to skip repeat notifications under
        // scoped storage; it stays null on older versions.
        private String lastDisplayName = null;

        @Override
        public void onChange(boolean selfChange) {
            try {
                super.onChange(selfChange);
                // Callbacks without a URI fall through to the full-collection query.
                onChange(selfChange, null);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            Cursor cursor = null;
            try {
                cursor = query(uri);
                // No cursor or no rows is reported as an empty path, which ScreenShotManager
                // treats as missing read permission.
                if (cursor == null) {
                    feedback("");
                    return;
                }
                if (!cursor.moveToFirst()) {
                    feedback("");
                    return;
                }
                // DATE_ADDED is in seconds, hence the division; for example, now 1000 s and added
                // 985 s are 15 s apart, more than VALID_GAP_TIME, so the row is skipped.
                long dateAdd = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED));

                // 只处理刚刚添加的图片
                if (Math.abs((System.currentTimeMillis() / 1000) - dateAdd) > VALID_GAP_TIME) return;

                String dataNameOrDisplayName;
                String displayName = null;

                boolean screenShot;
                // On scoped storage a screenshot is matched by bucket or display name while the
                // DATA column still supplies the reported path; otherwise only the DATA path is
                // matched.
                if (SCOPED_STORAGE) {
                    String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

                    screenShot = valid(bucketName) || valid(displayName);
                    dataNameOrDisplayName = path;
                } else {
                    String data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

                    screenShot = valid(data);
                    dataNameOrDisplayName = data;
                }


                if (!TextUtils.isEmpty(dataNameOrDisplayName) && dataNameOrDisplayName.toLowerCase().contains("pending")) {
                    // 跳过媒体库中 Pending 状态的条目
                    return;
                }

                // On scoped storage, repeat notifications are dropped by an 800 ms throttle on
                // this observer and by comparing display names.
                if (screenShot) {
                    if (SCOPED_STORAGE) {
                        if (ThrottleUtils.isFastOp(this, 800)) return;
                        if (StringUtil.equalString(lastDisplayName, displayName)) return;
                    }
                    lastDisplayName = displayName;
                    feedback(dataNameOrDisplayName);
                }
            } catch (Throwable t) {
                // Only a permission denial is reported, as an empty path; other failures are just
                // printed.
                t.printStackTrace();
                // 防炸
                if (t.getMessage() != null && t.getMessage().contains("Permission Denial")) {
                    // 无读取权限，回调空路径
                    feedback("");
                }
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
        }

        // @SneakyThrows lets checked exceptions escape undeclared, into onChange's catch. A null
        // URI queries the whole collection, and a URI containing the collection's string is
        // queried directly. Any other URI yields null, which onChange reports as an empty path.
        @SneakyThrows
        Cursor query(Uri uri) {
            Cursor cursor = null;
            if (uri == null) {
                cursor = ContentResolver.query(ScreenShotManager.context.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, SORT_ORDER);
            } else if (uri.toString().contains(EXTERNAL_CONTENT_URI_MATCHER)) {
                cursor = ContentResolver.query(ScreenShotManager.context.getContentResolver(), uri, PROJECTION, null, null, SORT_ORDER);
            }

            return cursor;
        }

        // Case-insensitive search for screenshot anywhere in the string; null or empty never
        // matches.
        boolean valid(String data) {
            return !TextUtils.isEmpty(data) && data.toLowerCase().contains("screenshot");
        }
    };

    /**
     * Calls each listener in turn on the caller's thread.
     */
    private void feedback(String path) {
        if (mListeners.size() > 0) {
            for (ScreenShotListener listener : mListeners) {
                listener.onScreenShot(path);
            }
        }
    }

    public void registerListener(ScreenShotListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    public void unregisterListener(ScreenShotListener listener) {
        if (listener != null) {
            mListeners.remove(listener);
        }
    }

    /**
     * After release this instance delivers no more callbacks.
     */
    public void release() {
        mListeners.clear();
        ScreenShotManager.context.getContentResolver().unregisterContentObserver(mContentObserver);
    }

    private static final String EXTERNAL_CONTENT_URI_MATCHER = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();
    // 内部 存储 Android Q 是否可用 Scoped Storage
    static final boolean SCOPED_STORAGE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || Build.VERSION.SDK_INT == Build.VERSION_CODES.P && Build.VERSION.PREVIEW_SDK_INT > 0;

    /**
     * The scoped storage projection adds bucket and display names for matching; both variants
     * include DATA for the path and DATE_ADDED for the age check.
     */
    static final String[] PROJECTION;
    static {
        PROJECTION = SCOPED_STORAGE ? new String[]{
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_ADDED
        } : new String[]{
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_ADDED
        };
    }
    /**
     * Newest first, so moveToFirst lands on the latest image.
     */
    private static final String SORT_ORDER = MediaStore.Files.FileColumns.DATE_ADDED + " DESC";
    private static final long VALID_GAP_TIME = 10; // s
}
