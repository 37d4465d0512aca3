package com.weldaro.videoplayer;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps videos on the device so they play without waiting for the network: preCacheUrl downloads
 * a video into the app's cache folder in the background, and getProxyCacheUrl answers the cached
 * file's URI once the whole video is there, else the original URL.
 */
public class VideoPlayCacheUtils {

    private static final String TAG = "VideoPlayCacheUtils";
    private static final String DIR = "video-cache";
    private static final Set<String> IN_FLIGHT = new HashSet<>();

    /**
     * Starts the download unless the video is already cached. maxBytes limits how much is
     * fetched (-1 for the whole video); a partial download is not used for playback.
     */
    public static void preCacheUrl(Context context, final String url, final int maxBytes) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        final File target = cacheFile(context, url);
        synchronized (IN_FLIGHT) {
            if (target.exists() || !IN_FLIGHT.add(target.getPath())) {
                return;
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url, target, maxBytes);
                } finally {
                    synchronized (IN_FLIGHT) {
                        IN_FLIGHT.remove(target.getPath());
                    }
                }
            }
        }, TAG).start();
    }

    public static String getProxyCacheUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return url;
        }
        File cached = cacheFile(context, url);
        return cached.exists() ? Uri.fromFile(cached).toString() : url;
    }

    static File cacheFile(Context context, String url) {
        File dir = new File(context.getCacheDir(), DIR);
        return new File(dir, Integer.toHexString(url.hashCode()) + ".video");
    }

    private static void download(String url, File target, int maxBytes) {
        File part = new File(target.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            target.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            long total = 0;
            boolean complete = true;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    total += n;
                    if (maxBytes > 0 && total >= maxBytes) {
                        complete = false;
                        break;
                    }
                }
            }
            if (complete) {
                part.renameTo(target);
            } else {
                part.delete();
            }
        } catch (Exception e) {
            Log.w(TAG, "video not cached: " + url, e);
            part.delete();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
