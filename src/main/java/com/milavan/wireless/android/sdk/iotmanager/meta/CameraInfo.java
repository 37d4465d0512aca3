package com.milavan.wireless.android.sdk.iotmanager.meta;

/**
 * One camera: "back" or "front", and its largest picture size in pixels ("" when unknown).
 */
public class CameraInfo {

    private String facing;

    private String pixels;

    public CameraInfo() {
    }

    public CameraInfo(String facing, String pixels) {
        this.facing = facing;
        this.pixels = pixels;
    }

    public String getFacing() {
        return facing;
    }

    public String getPixels() {
        return pixels;
    }
}
