/*
 * Bean of white-screen detection settings with plain getters and setters. Defaults are detection
 * on (1), a 3000 ms delay, a 0.9 white ratio, a 0.9 gray threshold, a 100 px scaled width and
 * upload type 1; both lists start null.
 */
package com.milavan.wireless.divine.sdk.whitescreen.bean;

/**
 * 白屏检测配置
 */
public class WSConfig {
    /**
     * 1 开启检测，其它值关闭
     */
    private int enable = 1;
    /**
     * 页面打开后多长时间（ms）才检测
     */
    private long nativeDetectInterval = 3000;
    /**
     * 白色像素占比超过该值判定为白屏
     */
    private float whiteRate = 0.9f;
    /**
     * 0..1，各通道都高于 grayThreshold * 255 的像素算白色
     */
    private float grayThreshold = 0.9f;
    /**
     * 也算作白屏底色的颜色
     */
    private int[] blackColorList;
    /**
     * 截图压缩宽度
     */
    private int scaleWidth = 100;
    /**
     * 不检测的页面名
     */
    private String[] blackList;
    /**
     * 1 reportSls，2 report
     */
    private int uploadType = 1;

    /**
     * Only 1 means enabled, so a value such as 0 or 2 both turn detection off.
     */
    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public long getNativeDetectInterval() {
        return nativeDetectInterval;
    }

    public void setNativeDetectInterval(long nativeDetectInterval) {
        this.nativeDetectInterval = nativeDetectInterval;
    }

    public float getWhiteRate() {
        return whiteRate;
    }

    public void setWhiteRate(float whiteRate) {
        this.whiteRate = whiteRate;
    }

    public float getGrayThreshold() {
        return grayThreshold;
    }

    public void setGrayThreshold(float grayThreshold) {
        this.grayThreshold = grayThreshold;
    }

    /**
     * May return null when no list was set; it returns the stored array itself, so caller edits
     * change this config.
     */
    public int[] getBlackColorList() {
        return blackColorList;
    }

    /**
     * The array is stored as passed, not copied.
     */
    public void setBlackColorList(int[] blackColorList) {
        this.blackColorList = blackColorList;
    }

    public int getScaleWidth() {
        return scaleWidth;
    }

    public void setScaleWidth(int scaleWidth) {
        this.scaleWidth = scaleWidth;
    }

    /**
     * May return null when no list was set; it returns the stored array itself.
     */
    public String[] getBlackList() {
        return blackList;
    }

    /**
     * The array is stored as passed, so later changes by the caller show through.
     */
    public void setBlackList(String[] blackList) {
        this.blackList = blackList;
    }

    public int getUploadType() {
        return uploadType;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }
}
