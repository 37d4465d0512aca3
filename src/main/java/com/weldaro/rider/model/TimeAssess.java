/*
 * TimeAssess holds assessment strings and an overRewardTime flag, and can travel by Java
 * serialization or as an Android Parcel. writeToParcel and the protected constructor share one
 * fixed field order, and the two must be changed together.
 */
package com.weldaro.rider.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

public class TimeAssess implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;
    public String assessName;
    public String assessContent;
    public String reward;
    public boolean overRewardTime;
    public String punishDesc;
    public String oldAccessContent;
    public String oldAccessDesc;


    public TimeAssess() {
    }

    protected TimeAssess(Parcel in) {
        this.assessName = in.readString();
        this.assessContent = in.readString();
        this.reward = in.readString();
        // The flag was written as a single byte, 1 for true and 0 for false; here any non-zero
        // byte reads as true.
        this.overRewardTime = in.readByte() != 0;
        this.punishDesc = in.readString();
        this.oldAccessContent = in.readString();
        this.oldAccessDesc = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.assessName);
        dest.writeString(this.assessContent);
        dest.writeString(this.reward);
        // Stores the flag as byte 1 or 0, matching the readByte check in the Parcel constructor.
        dest.writeByte(this.overRewardTime ? (byte) 1 : (byte) 0);
        dest.writeString(this.punishDesc);
        dest.writeString(this.oldAccessContent);
        dest.writeString(this.oldAccessDesc);
    }

    /**
     * Creator that Parcel uses to rebuild TimeAssess instances through the protected constructor
     * and to size arrays.
     */
    public static final Creator<TimeAssess> CREATOR = new Creator<TimeAssess>() {
        @Override
        public TimeAssess createFromParcel(Parcel source) {
            return new TimeAssess(source);
        }

        @Override
        public TimeAssess[] newArray(int size) {
            return new TimeAssess[size];
        }
    };
}
