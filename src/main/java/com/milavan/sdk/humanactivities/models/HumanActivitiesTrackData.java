package com.milavan.sdk.humanactivities.models;

import java.io.Serializable;

/** One orientation sample of the courier's track: heading (degrees from north, 0-360) and when. */
public class HumanActivitiesTrackData implements Serializable {
    public float azimuth;
    public long time;

    public HumanActivitiesTrackData(float azimuth, long time) {
        this.azimuth = azimuth;
        this.time = time;
    }
}
