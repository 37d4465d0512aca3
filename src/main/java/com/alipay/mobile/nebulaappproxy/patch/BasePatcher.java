/*
 * Loads the native "Patcher" library at class initialization and records success in isLoadLibrary;
 * patcherDir retries a failed load, then delegates to FileDirPatcher.
 */
package com.alipay.mobile.nebulaappproxy.patch;

import android.content.Context;

import com.alipay.mobile.nebula.util.H5Log;

public abstract class BasePatcher {
    public static final String TAG = "BasePatcher";
    protected static boolean isLoadLibrary = true;

    static {
        initLibrary();
    }

    protected static void initLibrary() {
        try {
            // Set first so a successful retry clears an earlier failure; any Throwable resets it
            // to false.
            isLoadLibrary = true;
            System.loadLibrary("Patcher");
            H5Log.d(TAG, "load so success zipPath:");
        } catch (Throwable e) {
            H5Log.e(TAG, "load so fail!!" + e);
            isLoadLibrary = false;
        }
    }

    public static boolean patcherDir(Context context,String oldDir, String newDir, String newTemp,
                                     String patchFile,String diffFile) {
        if (!isLoadLibrary)
            initLibrary();
        return FileDirPatcher.patchDir(context, oldDir, newDir, newTemp, patchFile, diffFile);
    }
}
