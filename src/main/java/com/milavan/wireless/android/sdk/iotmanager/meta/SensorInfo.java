/*
 * Holder for one sensor's name, resolution and type label, written by IotDeviceManager into the
 * "sensors" array.
 */
package com.milavan.wireless.android.sdk.iotmanager.meta;

/**
 * One sensor: its name, resolution and the label of its type.
 */
public class SensorInfo {

    private String name;

    /**
     * Kept as float and written to JSON as a double.
     */
    private float resolution;

    private String type;

    public SensorInfo() {
    }

    public SensorInfo(String name, float resolution, String type) {
        this.name = name;
        this.resolution = resolution;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public float getResolution() {
        return resolution;
    }

    public String getType() {
        return type;
    }
}
