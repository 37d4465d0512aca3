/*
 * Reads the app's version name, version code and CHANNEL meta-data from the package manager once,
 * on the first getInstance call, and returns that same object to every later caller. Any failed
 * lookup is printed, and the fields not yet set keep their defaults: empty strings and code 0.
 */
package com.weldaro.phone.android.mobilesdk.framework_api.app.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Version and channel of the installed app, read once from the package manager.
 */
public class AppInfo {

    private static AppInfo sInstance;

    private String versionName = "";
    private int versionCode;
    private String channel = "";

    private AppInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName == null ? "" : info.versionName;
            versionCode = info.versionCode;
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = ai.metaData;
            // Manifest meta-data can be a number or a string, and String.valueOf turns either into
            // text: a channel of 100 becomes "100".
            if (meta != null && meta.get("CHANNEL") != null) {
                channel = String.valueOf(meta.get("CHANNEL"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized AppInfo getInstance(Context context) {
        if (sInstance == null) {
            // The application context is used when there is one, so no activity is held. The
            // context passed to later calls is ignored.
            sInstance = new AppInfo(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getChannel() {
        return channel;
    }
}
