package com.milavan.hunter.behavior.bean;

import com.milavan.hunter.trail.MotionState;

/**
 * One location fix fed to behavior tracking: where and how it was located, the speed, the gait
 * state at that moment, and whether inference flagged it as abnormal.
 */
public class BehaviorBean {
    private double longitude;
    private double latitude;
    private double altitude;
    private float speed;
    private long triggerTime;
    /** How the fix was located; 1, 5 and 6 are outdoor fixes. */
    private int locType;
    private String poiName;
    private String aoiName;
    /** Which location callback produced the bean (Save, Filter, Error, MakeUp). */
    private String octansDesc;
    private MotionState motionState;
    private boolean abnormalByInfer;

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public long getTriggerTime() {
        return triggerTime;
    }

    public void setTriggerTime(long triggerTime) {
        this.triggerTime = triggerTime;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getAoiName() {
        return aoiName;
    }

    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }

    public String getOctansDesc() {
        return octansDesc;
    }

    public void setOctansDesc(String octansDesc) {
        this.octansDesc = octansDesc;
    }

    public MotionState getMotionState() {
        return motionState;
    }

    public void setMotionState(MotionState motionState) {
        this.motionState = motionState;
    }

    public boolean isAbnormalByInfer() {
        return abnormalByInfer;
    }

    public void setAbnormalByInfer(boolean abnormalByInfer) {
        this.abnormalByInfer = abnormalByInfer;
    }
}
