/*
 * Holds forbidden time, deducted money, forgot count, platform id and a list of
 * DistanceReasonItem, and can travel by Java serialization or through an Android Parcel.
 * writeToParcel and the Parcel constructor handle the five fields in one fixed order, which both
 * must keep.
 */
package com.weldaro.rider.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DistanceReason implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;

    public String forbiddenTime;
    public String deductedMoney;
    public int forgotCount;
    public int platformId;
    public List<DistanceReasonItem> distanceReason;

    public DistanceReason() {
    }

    protected DistanceReason(Parcel in) {
        this.forbiddenTime = in.readString();
        this.deductedMoney = in.readString();
        this.forgotCount = in.readInt();
        this.platformId = in.readInt();
        // Assigns a fresh ArrayList before readList adds into it, so after unparceling this field
        // is never null.
        this.distanceReason = new ArrayList<>();
        in.readList(this.distanceReason, DistanceReasonItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.forbiddenTime);
        dest.writeString(this.deductedMoney);
        dest.writeInt(this.forgotCount);
        dest.writeInt(this.platformId);
        // The items are DistanceReasonItem, which is Serializable but not Parcelable, so each one
        // goes through Java serialization inside the Parcel.
        dest.writeList(this.distanceReason);
    }

    public static final Creator<DistanceReason> CREATOR = new Creator<DistanceReason>() {
        @Override
        public DistanceReason createFromParcel(Parcel source) {
            return new DistanceReason(source);
        }

        @Override
        public DistanceReason[] newArray(int size) {
            return new DistanceReason[size];
        }
    };
}
