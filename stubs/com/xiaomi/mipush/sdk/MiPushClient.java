// Stand-in for the Xiaomi push client (com.xiaomi.mipush.sdk.MiPushClient): no Xiaomi services here; keeps the app id.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    private static volatile String appId;

    public static void registerPush(Context context, String id, String key) {
        appId = id;
    }
}
