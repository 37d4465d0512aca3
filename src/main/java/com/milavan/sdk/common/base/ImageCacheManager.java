/*
 * Lazily builds one Volley ImageLoader backed by an LruCache sized in kilobytes. getInstance uses
 * double-checked locking on a volatile field, so the loader is made once even when threads race to
 * the first call.
 */
package com.milavan.sdk.common.base;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.milavan.sdk.CourierSDK;

/**
 * The SDK's image loader for network image views (avatars): Volley's ImageLoader on the SDK's
 * request queue, with an in-memory bitmap cache of an eighth of the heap.
 */
public class ImageCacheManager {

    private static volatile ImageCacheManager sInstance;

    private final ImageLoader mImageLoader;

    private ImageCacheManager() {
        // A 256 MB heap gives 262144 KB / 8 = 32768 KB of cache.
        final int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Sizes entries in KB to match the limit's unit; a bitmap under 1 KB counts as 0.
                return value.getByteCount() / 1024;
            }
        };
        // CourierSDK's request queue must be ready when getInstance first runs, since the loader
        // is bound to it here.
        mImageLoader = new ImageLoader(CourierSDK.instance().requestQueue(), new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    public static ImageCacheManager getInstance() {
        if (sInstance == null) {
            synchronized (ImageCacheManager.class) {
                if (sInstance == null) {
                    sInstance = new ImageCacheManager();
                }
            }
        }
        return sInstance;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }
}
