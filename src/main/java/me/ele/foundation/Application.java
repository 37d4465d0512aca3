/*
 * Caches the app's Context and package facts in static fields. getApplicationContext returns the
 * context passed to setApplicationContext, or else looks one up by reflection; every other getter
 * starts from that context. Name, package and version values are cached only after a successful
 * read, so a failed lookup returns a fallback value and is retried on the next call. getMetaData
 * is read fresh on each call.
 */
package me.ele.foundation;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import me.ele.deadpool.O00000o0_2;

public class Application {
    private static Context CONTEXT;
    private static String appName;
    private static String pkgName;
    private static String verName;
    /**
     * MIN_VALUE marks the version code as not yet loaded, so a -1 fallback is never cached and
     * stays distinct from it.
     */
    private static int verCode = Integer.MIN_VALUE;

    private Application() {
    }

    public static void setApplicationContext(Context context) {
        CONTEXT = context;
    }

    /**
     * Falls back to reflection: it loads a class whose name comes from O00000o0_2.O00000Oo, then
     * calls one of its static no-argument methods (invoked with a null target) and casts the
     * result. Any failure is swallowed and null is returned. A null result also leaves CONTEXT
     * unset, so the next call tries again.
     */
    public static Context getApplicationContext() {
        if (CONTEXT != null) {
            return CONTEXT;
        } else {
            try {
                Class clazz = Class.forName(O00000o0_2.O00000Oo(""));
                Object context = clazz.getMethod(O00000o0_2.O00000Oo("")).invoke(null, (Object[]) null);
                CONTEXT = (Context) context;
            } catch (Exception e) {
            }

            return CONTEXT;
        }
    }

    public static String getAppName() {
        if (appName != null) {
            return appName;
        } else {
            Context context = getApplicationContext();
            // An empty string is returned, uncached, when there is no context or the lookup fails.
            String applicationName = "";
            if (context != null) {
                PackageManager pm = context.getPackageManager();

                try {
                    ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), 0);
                    if (applicationInfo != null) {
                        applicationName = (String) pm.getApplicationLabel(applicationInfo);
                        if (applicationName != null) {
                            appName = applicationName;
                        } else {
                            applicationName = "";
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                }
            }

            return applicationName;
        }
    }

    public static String getPackageName() {
        if (pkgName != null) {
            return pkgName;
        } else {
            Context context = getApplicationContext();
            // An empty string is returned, uncached, when there is no context or the package info
            // lacks a name.
            String packageName = "";
            if (context != null) {
                try {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    if (packageInfo != null && packageInfo.packageName != null) {
                        packageName = packageInfo.packageName;
                        pkgName = packageName;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                }
            }

            return packageName;
        }
    }

    public static String getVersionName() {
        if (verName != null) {
            return verName;
        } else {
            Context context = getApplicationContext();
            // The fallback version name comes from O00000o0_2.O00000Oo and is returned without
            // being cached.
            String versionName = O00000o0_2.O00000Oo("");
            if (context != null) {
                try {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    if (packageInfo != null && packageInfo.versionName != null) {
                        versionName = packageInfo.versionName;
                        verName = versionName;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                }
            }

            return versionName;
        }
    }

    public static int getVersionCode() {
        if (verCode != Integer.MIN_VALUE) {
            return verCode;
        } else {
            Context context = getApplicationContext();
            int versionCode = -1;
            if (context != null) {
                PackageManager pm = context.getPackageManager();

                try {
                    PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                    // The catch takes any Exception, so a null packageInfo also ends in -1 rather
                    // than a crash.
                    versionCode = packageInfo.versionCode;
                    verCode = versionCode;
                } catch (Exception e) {
                }
            }

            return versionCode;
        }
    }

    /**
     * Bundle.EMPTY is returned only when there is no context or the package is not found. A found
     * package that declares no meta-data can still yield applicationInfo.metaData as null.
     */
    public static Bundle getMetaData() {
        Context context = getApplicationContext();
        if (context != null) {
            PackageManager pm = context.getPackageManager();

            try {
                ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                return applicationInfo.metaData;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        return Bundle.EMPTY;
    }
}
