/*
 * Holder whose four fields IotDeviceManager copies into the report's "user" object. The
 * no-argument constructor leaves all of them null.
 */
package com.milavan.wireless.android.sdk.iotmanager.meta;

/**
 * The person using the device: user id, name, site id, and any extra text.
 */
public class DeviceUserInfo {

    /**
     * Also the user id of each ACCS request sendCommand makes; null when unset.
     */
    private String userId;

    private String userName;

    private String siteId;

    private String extra;

    public DeviceUserInfo() {
    }

    public DeviceUserInfo(String userId, String userName, String siteId, String extra) {
        this.userId = userId;
        this.userName = userName;
        this.siteId = siteId;
        this.extra = extra;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getExtra() {
        return extra;
    }
}
