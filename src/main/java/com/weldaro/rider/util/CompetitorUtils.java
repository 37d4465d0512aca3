/*
 * Eagerly created singleton. Its single check asks PackageManager for the package's info and
 * treats NameNotFoundException as not installed; a null context or an empty name also gives false.
 */
package com.weldaro.rider.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Looks up other apps on the phone by package name (share targets such as WeChat).
 */
public class CompetitorUtils {

    private static final CompetitorUtils INSTANCE = new CompetitorUtils();

    private CompetitorUtils() {
    }

    public static CompetitorUtils getInstance() {
        return INSTANCE;
    }

    public boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flag 0 asks for no extra info, because only whether the lookup succeeds matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
