package com.milavan.sdk.humanactivities.models;

/** One barometer reading: the height it gives (m, relative to sea level), the pressure (hPa) and when. */
public class Record {
    public final double value;
    public final double originalValue;
    public final long time;

    public Record(double value, double originalValue, long time) {
        this.value = value;
        this.originalValue = originalValue;
        this.time = time;
    }
}
