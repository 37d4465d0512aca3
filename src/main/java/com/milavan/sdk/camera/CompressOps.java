package com.milavan.sdk.camera;

import android.content.Context;

import com.milavan.android.log.CNLog;

import org.devio.takephoto.compress.CompressConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Settings for compressing photos before upload, and the last upload status of each photo (kept
 * per local path). Compression stays off until uploadEnable is set.
 */
public class CompressOps {

    private static final String TAG = "CompressOps";

    public enum STATUS {
        UPLOADING, SUCCESS, FAIL
    }

    public static boolean uploadEnable = false;

    private static final int MAX_SIZE = 200 * 1024;
    private static final int MAX_PIXEL = 1280;

    private static final Map<String, STATUS> sStatus = new ConcurrentHashMap<>();

    /** A fresh config each time, as callers change it. */
    public static CompressConfig getConfig() {
        CompressConfig config = CompressConfig.ofDefaultConfig();
        config.setMaxSize(MAX_SIZE);
        config.setMaxPixel(MAX_PIXEL);
        return config;
    }

    /** Records the upload status of the local file; the remote url is logged with it. */
    public static void onUpload(Context context, String filePath, String url, STATUS status) {
        if (filePath == null || status == null) {
            return;
        }
        sStatus.put(filePath, status);
        CNLog.v(TAG, "upload " + status + " " + filePath + " -> " + url);
    }
}
