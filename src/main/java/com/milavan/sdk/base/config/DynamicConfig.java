package com.milavan.sdk.base.config;

/**
 * Settings changed at run time by the config service. Whether the location track stops while the
 * app is in the background, everywhere or only in one city.
 */
public class DynamicConfig {
    private static final DynamicConfig INSTANCE = new DynamicConfig();
    private volatile boolean stopLocusInBackground;
    private volatile String stopLocusInBackgroundCityId = "";

    public static DynamicConfig getInstance() {
        return INSTANCE;
    }

    public boolean isStopLocusInBackground() {
        return stopLocusInBackground;
    }

    public void setStopLocusInBackground(boolean stop) {
        this.stopLocusInBackground = stop;
    }

    public String getStopLocusInBackgroundCityId() {
        return stopLocusInBackgroundCityId;
    }

    public void setStopLocusInBackgroundCityId(String cityId) {
        this.stopLocusInBackgroundCityId = cityId == null ? "" : cityId;
    }
}
