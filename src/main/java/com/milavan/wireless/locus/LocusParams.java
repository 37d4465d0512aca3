/*
 * Holds the settings as a plain mutable bean: each field has one getter and one setter, and no
 * setter checks, clamps or converts its value. Locus.init hands the object to
 * LocusConfig.setInitParams, so fill it in before that call.
 */
package com.milavan.wireless.locus;

/**
 * Start-up settings of the location track (Locus.init): transfer channel, foreground notification,
 * track and report intervals in seconds, cache size, distance filter, working hours and power options.
 */
public class LocusParams {
    /**
     * Null until set.
     */
    private String transferType;
    private boolean openNotificationKeepAlive;
    private boolean displayReportMessage;
    private boolean openLocation;
    /**
     * Seconds between track fixes, 10 unless set; Locus.trackOption turns a stored value of 0 or
     * less into 10 s, and a 5 becomes an interval of 5000 ms.
     */
    private int trackInterval = 10;
    /**
     * Seconds between reports, 60 unless set; the getter and setter keep the lowercase i,
     * getReportinterval and setReportinterval.
     */
    private int reportinterval = 60;
    /**
     * 500 unless set; a long, so values beyond int range are accepted.
     */
    private long maxCacheLocationAmount = 500;
    /**
     * maxDistanceFilter, makeUpMaxTime and filterRepAcc start at zero and the two work-time
     * strings at null until set.
     */
    private int maxDistanceFilter;
    private String workStartTime;
    private String workEndTime;
    private boolean openSensor;
    private long makeUpMaxTime;
    private float filterRepAcc;
    private boolean lowPowerMode;
    private boolean needRecoder;
    /**
     * The only flag that starts true; openNotificationKeepAlive, displayReportMessage,
     * openLocation, openSensor, lowPowerMode and needRecoder all start false.
     */
    private boolean userServerConfig = true;

    public String getTransferType() {
        return transferType;
    }

    public void setTransferType(String transferType) {
        this.transferType = transferType;
    }

    public boolean isOpenNotificationKeepAlive() {
        return openNotificationKeepAlive;
    }

    public void setOpenNotificationKeepAlive(boolean openNotificationKeepAlive) {
        this.openNotificationKeepAlive = openNotificationKeepAlive;
    }

    public boolean isDisplayReportMessage() {
        return displayReportMessage;
    }

    public void setDisplayReportMessage(boolean displayReportMessage) {
        this.displayReportMessage = displayReportMessage;
    }

    public boolean isOpenLocation() {
        return openLocation;
    }

    public void setOpenLocation(boolean openLocation) {
        this.openLocation = openLocation;
    }

    public int getTrackInterval() {
        return trackInterval;
    }

    /**
     * Stored as given, so zero or negative values reach the readers unchanged; only
     * Locus.trackOption's fallback to 10 s guards the fix interval.
     */
    public void setTrackInterval(int trackInterval) {
        this.trackInterval = trackInterval;
    }

    public int getReportinterval() {
        return reportinterval;
    }

    /**
     * Stored as given, with no range check, like every other setter here.
     */
    public void setReportinterval(int reportinterval) {
        this.reportinterval = reportinterval;
    }

    public long getMaxCacheLocationAmount() {
        return maxCacheLocationAmount;
    }

    /**
     * Stored as given; a zero or negative amount is not rejected here.
     */
    public void setMaxCacheLocationAmount(long maxCacheLocationAmount) {
        this.maxCacheLocationAmount = maxCacheLocationAmount;
    }

    public int getMaxDistanceFilter() {
        return maxDistanceFilter;
    }

    public void setMaxDistanceFilter(int maxDistanceFilter) {
        this.maxDistanceFilter = maxDistanceFilter;
    }

    public String getWorkStartTime() {
        return workStartTime;
    }

    public void setWorkStartTime(String workStartTime) {
        this.workStartTime = workStartTime;
    }

    public String getWorkEndTime() {
        return workEndTime;
    }

    public void setWorkEndTime(String workEndTime) {
        this.workEndTime = workEndTime;
    }

    public boolean isOpenSensor() {
        return openSensor;
    }

    public void setOpenSensor(boolean openSensor) {
        this.openSensor = openSensor;
    }

    public long getMakeUpMaxTime() {
        return makeUpMaxTime;
    }

    public void setMakeUpMaxTime(long makeUpMaxTime) {
        this.makeUpMaxTime = makeUpMaxTime;
    }

    public float getFilterRepAcc() {
        return filterRepAcc;
    }

    public void setFilterRepAcc(float filterRepAcc) {
        this.filterRepAcc = filterRepAcc;
    }

    public boolean isLowPowerMode() {
        return lowPowerMode;
    }

    public void setLowPowerMode(boolean lowPowerMode) {
        this.lowPowerMode = lowPowerMode;
    }

    public boolean isNeedRecoder() {
        return needRecoder;
    }

    public void setNeedRecoder(boolean needRecoder) {
        this.needRecoder = needRecoder;
    }

    public boolean isUserServerConfig() {
        return userServerConfig;
    }

    public void setUserServerConfig(boolean userServerConfig) {
        this.userServerConfig = userServerConfig;
    }
}
