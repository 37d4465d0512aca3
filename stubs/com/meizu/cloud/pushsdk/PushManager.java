// Stand-in for the Meizu push client (com.meizu.cloud.pushsdk.PushManager): no Meizu services here; keeps the app id.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {
    private static volatile String appId;

    public static void register(Context context, String id, String key) {
        appId = id;
    }
}
