package com.milavan.sdk.base.utils;

/**
 * The device facts that go into request user agents and the handheld (PDA) check: OS name and
 * version, manufacturer, brand and model.
 */
public class DeviceInfo {

    private String osType;
    private String osVersion;
    private String buildBrand;
    private String buildModel;
    private String buildManufacturer;

    public DeviceInfo(String osType, String osVersion, String buildManufacturer, String buildBrand, String buildModel) {
        this.osType = osType;
        this.osVersion = osVersion;
        this.buildManufacturer = buildManufacturer;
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

    public String getBuildManufacturer() {
        return buildManufacturer;
    }
}
