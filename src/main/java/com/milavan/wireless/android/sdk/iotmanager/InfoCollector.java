package com.milavan.wireless.android.sdk.iotmanager;

import com.milavan.wireless.android.sdk.iotmanager.meta.DeviceUserInfo;

import java.util.Map;

/**
 * Host information sent with each device report, read at report time.
 */
public interface InfoCollector {

    DeviceUserInfo collectDeviceUserInfo();

    /**
     * May return null.
     */
    Map<String, String> collectExtraInfo();
}
