/*
 * Carries one event record, typed by rt with the TYPE_ constants, along with its time, coordinates
 * and the two intervals. It can be sent through a Parcel. writeToParcel and the Parcel constructor
 * must keep the same field order. CREATOR is how Android rebuilds records from a Parcel.
 */
package com.milavan.wireless.locus.location;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EventRecord implements Parcelable {
    public static final int TYPE_LOCATION=0;//定位成功
    public static final int TYPE_OPEN_TRACK=1;//开启跟踪
    public static final int TYPE_CLOSE_TRACK=2;//关闭跟踪
    public static final int TYPE_UPDATE_INTERNAL=3;//更新频率

    /**
     * The boxed fields default to false and 0.0, but setters may store null, and writeValue
     * carries that null through the parcel.
     */
    private Boolean suc = false;
    private Date t;
    private Double lat = 0.0;
    private Double lon = 0.0;
    /**
     * Holds one of the TYPE_ constants; new records default to TYPE_OPEN_TRACK.
     */
    private int rt = TYPE_OPEN_TRACK; // 用于描述本次是开始还是结束
    private int ti = 0;  // 描述时间间隔（分钟）
    private int ri = 0;  //描述距离间隔（米）

    public EventRecord() {
    }


    public Boolean getSuc() {
        return suc;
    }
    public Boolean isSuc() {
        return suc;
    }

    public void setSuc(Boolean suc) {
        this.suc = suc;
    }

    public Date getT() {
        return t;
    }

    public void setT(Date t) {
        this.t = t;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public int getRt() {
        return rt;
    }

    public void setRt(int rt) {
        this.rt = rt;
    }

    public int getTi() {
        return ti;
    }

    public void setTi(int ti) {
        this.ti = ti;
    }

    public int getRi() {
        return ri;
    }

    public void setRi(int ri) {
        this.ri = ri;
    }

    private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public String toString() {
        return "LocationRecord{" +
                " suc=" + suc +
                ", t=" + (t != null ? format.format(t) : null) +
                ", lat=" + lat +
                ", lon=" + lon +
                ", rt=" + rt +
                ", ti=" + ti +
                ", ri=" + ri +
                '}';
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.suc);
        // A null date is written as -1 and read back as null, so a date of exactly -1 ms after the
        // epoch would also come back null.
        dest.writeLong(this.t != null ? this.t.getTime() : -1);
        dest.writeValue(this.lat);
        dest.writeValue(this.lon);
        dest.writeInt(this.rt);
        dest.writeInt(this.ti);
        dest.writeInt(this.ri);
    }

    /**
     * Reads in exactly the order writeToParcel writes; adding or reordering a field in one without
     * the other shifts every later value.
     */
    protected EventRecord(Parcel in) {
        this.suc = (Boolean) in.readValue(Boolean.class.getClassLoader());
        long tmpT = in.readLong();
        this.t = tmpT == -1 ? null : new Date(tmpT);
        this.lat = (Double) in.readValue(Double.class.getClassLoader());
        this.lon = (Double) in.readValue(Double.class.getClassLoader());
        this.rt = in.readInt();
        this.ti = in.readInt();
        this.ri = in.readInt();
    }

    /**
     * Must be a public static field named CREATOR so Android can rebuild EventRecord instances
     * from a Parcel.
     */
    public static final Parcelable.Creator<EventRecord> CREATOR = new Parcelable.Creator<EventRecord>() {
        @Override
        public EventRecord createFromParcel(Parcel source) {
            return new EventRecord(source);
        }

        @Override
        public EventRecord[] newArray(int size) {
            return new EventRecord[size];
        }
    };


}
