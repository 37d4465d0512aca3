// Stand-in for the QQ SDK (com.tencent.tauth.Tencent): keeps the permission consent.
package com.tencent.tauth;

public class Tencent {
    private static volatile boolean permissionGranted;

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }
}
