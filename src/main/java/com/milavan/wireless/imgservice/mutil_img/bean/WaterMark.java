/*
 * Mutable bean pairing a watermark string with two float coordinates, all set by the constructor,
 * each with a plain getter and setter.
 */
package com.milavan.wireless.imgservice.mutil_img.bean;

public class WaterMark {

    /**
     * Package-private, so code in the same package can read and write these fields without the
     * accessors.
     */
    String watermark;
    float markX;
    float markY;

    public WaterMark(String watermark, float markX, float markY) {
        this.watermark = watermark;
        this.markX = markX;
        this.markY = markY;
    }

    public String getWatermark() {
        return watermark;
    }

    public void setWatermark(String watermark) {
        this.watermark = watermark;
    }

    public float getMarkX() {
        return markX;
    }

    public void setMarkX(float markX) {
        this.markX = markX;
    }

    public float getMarkY() {
        return markY;
    }

    public void setMarkY(float markY) {
        this.markY = markY;
    }
}
