// Stand-in for the Umeng common SDK (com.umeng.commonsdk.UMConfigure): keeps the consent and start settings; collects nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;
    private static volatile boolean policyGranted;
    private static volatile String channel;

    public static void preInit(Context context, String appKey, String ch) {
        channel = ch;
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
        policyGranted = granted;
    }

    public static void init(Context context, String appKey, String ch, int deviceType, String pushSecret) {
        channel = ch;
    }
}
