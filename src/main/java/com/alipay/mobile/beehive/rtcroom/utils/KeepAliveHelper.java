package com.alipay.mobile.beehive.rtcroom.utils;

/**
 * Keeps a mini app's room alive in the background while isAlive() says so: active() starts keeping it, destroy()
 * stops.
 */
public abstract class KeepAliveHelper {
    private static final String TAG = "KeepAliveHelper";
    private final String appId;
    private final String bizName;
    private boolean active;

    public KeepAliveHelper(String appId, String bizName) {
        this.appId = appId;
        this.bizName = bizName;
    }

    public abstract boolean isAlive();

    public void active() {
        active = true;
        LogUtils.d(TAG, "keep alive " + bizName + " of " + appId);
    }

    public void destroy() {
        active = false;
        LogUtils.d(TAG, "stop keeping alive " + bizName + " of " + appId);
    }
}
