// Stand-in for the LeanCloud SDK (com.avos.avoscloud.AVOSCloud): no LeanCloud server here; keeps the app id.
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {
    private static volatile String appId;

    public static void initialize(Context context, String id, String key) {
        appId = id;
    }
}
