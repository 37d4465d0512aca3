/*
 * Three strings, greetings, platformText and serialId, carried by Java serialization or an Android
 * Parcel.
 */
package com.weldaro.rider.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

public class SerialInfo implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;

    public String greetings;
    public String platformText;
    public String serialId;

    public SerialInfo() {
    }

    /**
     * Reads the strings in writeToParcel's order; readString returns null for a string written as
     * null, so null fields survive the trip.
     */
    protected SerialInfo(Parcel in) {
        this.greetings = in.readString();
        this.platformText = in.readString();
        this.serialId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.greetings);
        dest.writeString(this.platformText);
        dest.writeString(this.serialId);
    }

    /**
     * Static CREATOR that Android's unparceling looks up to rebuild a SerialInfo and to size
     * arrays of them.
     */
    public static final Creator<SerialInfo> CREATOR = new Creator<SerialInfo>() {
        @Override
        public SerialInfo createFromParcel(Parcel source) {
            return new SerialInfo(source);
        }

        @Override
        public SerialInfo[] newArray(int size) {
            return new SerialInfo[size];
        }
    };
}
