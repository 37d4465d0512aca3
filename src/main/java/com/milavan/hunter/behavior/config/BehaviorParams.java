package com.milavan.hunter.behavior.config;

/**
 * Behavior tracking settings from the config center. The defaults are the ones the app uses when
 * the config has no value.
 */
public class BehaviorParams {
    private int recallTime = 10;
    private int trackRecordLimit = 200;
    private int driverSpeedThreshold = 7;
    private int stateChangeThreshold = 5;
    private int heightStairMin = 3;
    /** Hours after which a cached behavior file is out of date. */
    private int cacheOutTime = 6;

    public void setRecallTime(int recallTime) {
        this.recallTime = recallTime;
    }

    public int getTrackRecordLimit() {
        return trackRecordLimit;
    }

    public void setTrackRecordLimit(int trackRecordLimit) {
        this.trackRecordLimit = trackRecordLimit;
    }

    public int getDriverSpeedThreshold() {
        return driverSpeedThreshold;
    }

    public void setDriverSpeedThreshold(int driverSpeedThreshold) {
        this.driverSpeedThreshold = driverSpeedThreshold;
    }

    public int getStateChangeThreshold() {
        return stateChangeThreshold;
    }

    public void setStateChangeThreshold(int stateChangeThreshold) {
        this.stateChangeThreshold = stateChangeThreshold;
    }

    public void setHeightStairMin(int heightStairMin) {
        this.heightStairMin = heightStairMin;
    }

    public void setCacheOutTime(int cacheOutTime) {
        this.cacheOutTime = cacheOutTime;
    }
}
