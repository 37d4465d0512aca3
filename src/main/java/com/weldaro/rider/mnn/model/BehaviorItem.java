/*
 * Carries one recognized behavior sample (label, speed, step total, collection time, latitude,
 * longitude, optional GPS details and extra text) so it can cross Android component boundaries as
 * a Parcel. writeToParcel and the Parcel constructor are a matched pair that write and read seven
 * fields in one fixed order. CREATOR is the entry Android uses to rebuild items, including inside
 * BehaviorRequestData's typed list. Plain getters and setters cover every field.
 */
package com.weldaro.rider.mnn.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BehaviorItem implements Parcelable {
    /**
     * Rebuilds items through the protected Parcel constructor; newArray only allocates an empty
     * array of the requested size.
     */
    public static final Creator<BehaviorItem> CREATOR = new Creator<BehaviorItem>() {
        @Override
        public BehaviorItem createFromParcel(Parcel in) {
            return new BehaviorItem(in);
        }

        @Override
        public BehaviorItem[] newArray(int size) {
            return new BehaviorItem[size];
        }

    };

    private String behavior;
    private float speed;
    private int totalSteps;
    private long collectTime;
    private double lat;
    private double lon;
    /**
     * Never written to or read from the parcel, so an item rebuilt through CREATOR always has a
     * null gpsStatus; only the setter or the full constructor fills it.
     */
    private GPSInfo gpsStatus;
    private String extendInfo;

    /**
     * Reads in exactly the order writeToParcel writes: string, float, int, long, two doubles,
     * string. Changing one side without the other shifts every later value.
     */
    protected BehaviorItem(Parcel in) {
        behavior = in.readString();
        speed = in.readFloat();
        totalSteps = in.readInt();
        collectTime = in.readLong();
        lat = in.readDouble();
        lon = in.readDouble();
        extendInfo = in.readString();
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(behavior);
        out.writeFloat(speed);
        out.writeInt(totalSteps);
        out.writeLong(collectTime);
        out.writeDouble(lat);
        out.writeDouble(lon);
        out.writeString(extendInfo);
    }

    public int describeContents() {
        return 0;
    }

    public String getBehavior() {
        return behavior;
    }

    public void setBehavior(String behavior) {
        this.behavior = behavior;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
    }

    public long getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(long collectTime) {
        this.collectTime = collectTime;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public GPSInfo getGpsStatus() {
        return gpsStatus;
    }

    public void setGpsStatus(GPSInfo gpsStatus) {
        this.gpsStatus = gpsStatus;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public BehaviorItem() {
    }


    /**
     * Sets all eight fields, gpsStatus included, unlike the Parcel constructor.
     */
    public BehaviorItem(String behavior, float speed,
                        int totalSteps, long collectTime, double lat,
                        double lon, GPSInfo gpsStatus, String extendInfo) {
        this.behavior = behavior;
        this.speed = speed;
        this.totalSteps = totalSteps;
        this.collectTime = collectTime;
        this.lat = lat;
        this.lon = lon;
        this.gpsStatus = gpsStatus;
        this.extendInfo = extendInfo;
    }

    @Override
    public String toString() {
        // GPSInfo does not override toString, so gpsStatus appears as a class name and hash code
        // rather than its provider and accuracy.
        return "BehaviorItem{" +
                "behavior='" + behavior + '\'' +
                ", speed=" + speed +
                ", totalSteps=" + totalSteps +
                ", collectTime=" + collectTime +
                ", lat=" + lat +
                ", lon=" + lon +
                ", gpsStatus=" + gpsStatus +
                ", extendInfo='" + extendInfo + '\'' +
                '}';
    }
}
