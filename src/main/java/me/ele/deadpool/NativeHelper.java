/*
 * Exposes static methods backed by native code. Only getApkSign has a Java body.
 */
package me.ele.deadpool;

import android.content.Context;

public class NativeHelper {

    public static synchronized String getApkSign(final Context context) {
        // getPackageResourcePath gives the path of the installed APK file. That path is passed to
        // the native getApkSign0, and calls are serialized on the class.
        return getApkSign0(context.getPackageResourcePath());
    }

    private static native String getApkSign0(String path);

    public static native String getApHash();

    public static native String encrypt(Context context, String data);

    public static native String netMacs();

    public static native String readFile(String path);

    public static native boolean exists(String path);

    public static native String deviceFingerprint();

    public static native long getHK();

    public static native long traceID();

}
