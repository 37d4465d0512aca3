package com.milavan.sdk.base.utils;

/**
 * The device facts that go into request user agents: OS name and version, brand and model.
 */
public class DeviceInfo {

    private String osType;
    private String osVersion;
    private String buildBrand;
    private String buildModel;

    public DeviceInfo(String osType, String osVersion, String buildBrand, String buildModel) {
        this.osType = osType;
        this.osVersion = osVersion;
        this.buildBrand = buildBrand;
        this.buildModel = buildModel;
    }

    public String getOsType() {
        return osType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getBuildBrand() {
        return buildBrand;
    }

    public String getBuildModel() {
        return buildModel;
    }
}
