/*
 * Gathers one far-distance case. It holds a nested DistanceReason, destination coordinates as
 * ints, the current location as doubles, operation and order types, the selected reason's id, text
 * and type, a picture URL, a considerDis code and a channel. It can travel by Java serialization
 * or through an Android Parcel. There, writeToParcel and the Parcel constructor must handle all
 * fourteen fields in the same order.
 */
package com.weldaro.rider.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

public class FarDistanceInfo implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;

    public DistanceReason distanceReason;
    public int destinationLat;
    public int destinationLng;
    public int destinationType;
    public double locationLat;
    public double locationLng;
    public int operateType;
    public int orderType;
    public String selectReasonId;
    public String selectReasonText;
    public String picUrl;
    public int considerDis;
    public int selectedReasonType;
    public String channel;

    public FarDistanceInfo() {
    }

    protected FarDistanceInfo(Parcel in) {
        // Reads the nested DistanceReason with that class's own loader so its CREATOR can be
        // found. It must come first because writeToParcel writes it first.
        this.distanceReason = in.readParcelable(DistanceReason.class.getClassLoader());
        this.destinationLat = in.readInt();
        this.destinationLng = in.readInt();
        this.destinationType = in.readInt();
        // Location is read as doubles, while the destination above is read as ints. Each read must
        // use the type the writer used, or every later value is misread.
        this.locationLat = in.readDouble();
        this.locationLng = in.readDouble();
        this.operateType = in.readInt();
        this.orderType = in.readInt();
        this.selectReasonId = in.readString();
        this.selectReasonText = in.readString();
        this.picUrl = in.readString();
        this.considerDis = in.readInt();
        this.selectedReasonType = in.readInt();
        this.channel = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.distanceReason, flags);
        dest.writeInt(this.destinationLat);
        dest.writeInt(this.destinationLng);
        dest.writeInt(this.destinationType);
        dest.writeDouble(this.locationLat);
        dest.writeDouble(this.locationLng);
        dest.writeInt(this.operateType);
        dest.writeInt(this.orderType);
        dest.writeString(this.selectReasonId);
        dest.writeString(this.selectReasonText);
        dest.writeString(this.picUrl);
        dest.writeInt(this.considerDis);
        dest.writeInt(this.selectedReasonType);
        dest.writeString(this.channel);
    }

    public static final Creator<FarDistanceInfo> CREATOR = new Creator<FarDistanceInfo>() {
        @Override
        public FarDistanceInfo createFromParcel(Parcel source) {
            return new FarDistanceInfo(source);
        }

        @Override
        public FarDistanceInfo[] newArray(int size) {
            return new FarDistanceInfo[size];
        }
    };
}
