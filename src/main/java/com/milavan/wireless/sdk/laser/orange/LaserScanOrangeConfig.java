/*
 * Holds one configuration entry as two parts. A Target holds the brand, model, app and SDK
 * versions, user and device ids an entry is meant for. A Config holds the delivery mode, the
 * broadcast list and a lock flag. Fields keep whatever the JSON supplies: an absent key leaves a
 * string or the list null and a boolean false.
 */
package com.milavan.wireless.sdk.laser.orange;

import com.milavan.wireless.sdk.laser.broadcast.BroadcastInfo;

import java.util.List;

/**
 * One entry of the remote "laserScanConfig" list: the devices and users it targets, and the laser
 * settings it delivers to them. Parsed by fastjson through the getters and setters.
 */
public class LaserScanOrangeConfig {

    private Target target;

    private Config config;

    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    /**
     * Every string here may be null, and all is false when the key is absent. No comparison with
     * the running device happens in this class; it only carries the values.
     */
    public static class Target {
        private boolean all;
        private String deviceBrand;
        private String deviceModel;
        private String appVersion;
        private String userId;
        private String utdid;
        private String sdkVersion;

        public boolean isAll() {
            return all;
        }

        public void setAll(boolean all) {
            this.all = all;
        }

        public String getDeviceBrand() {
            return deviceBrand;
        }

        public void setDeviceBrand(String deviceBrand) {
            this.deviceBrand = deviceBrand;
        }

        public String getDeviceModel() {
            return deviceModel;
        }

        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUtdid() {
            return utdid;
        }

        public void setUtdid(String utdid) {
            this.utdid = utdid;
        }

        public String getSdkVersion() {
            return sdkVersion;
        }

        public void setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
        }
    }

    /**
     * The settings applied when an entry's Target matches; deliveryMode stays a string, so values
     * other than the two documented ones arrive unchanged.
     */
    public static class Config {
        /**
         * "1" broadcast, "0" edit text; anything else leaves the user's choice.
         */
        private String deliveryMode;
        private List<BroadcastInfo> broadcastInfoList;
        /**
         * False when the key is absent, so an entry that omits it does not lock the setting.
         */
        private boolean notAllowChange;

        public String getDeliveryMode() {
            return deliveryMode;
        }

        public void setDeliveryMode(String deliveryMode) {
            this.deliveryMode = deliveryMode;
        }

        /**
         * Returns the stored list itself rather than a copy, so changes made through it change
         * this config; it is null when the JSON had no list.
         */
        public List<BroadcastInfo> getBroadcastInfoList() {
            return broadcastInfoList;
        }

        public void setBroadcastInfoList(List<BroadcastInfo> broadcastInfoList) {
            this.broadcastInfoList = broadcastInfoList;
        }

        public boolean isNotAllowChange() {
            return notAllowChange;
        }

        public void setNotAllowChange(boolean notAllowChange) {
            this.notAllowChange = notAllowChange;
        }
    }
}
