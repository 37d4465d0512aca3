package com.milavan.wireless.android.sdk.iotmanager.meta;

/**
 * A device as Build reports it. Fields are never null.
 */
public class DeviceModel {

    public final String MANUFACTURER;

    public final String BRAND;

    public final String MODEL;

    public DeviceModel(String manufacturer, String brand, String model) {
        this.MANUFACTURER = manufacturer != null ? manufacturer : "";
        this.BRAND = brand != null ? brand : "";
        this.MODEL = model != null ? model : "";
    }
}
