/*
 * defaultRadius with min, max and step bounds as doubles, movable by Java serialization or an
 * Android Parcel.
 */
package com.weldaro.rider.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

public class RadiusRange implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;

    public double defaultRadius;
    public double min;
    public double max;
    public double step;

    public RadiusRange() {
    }

    /**
     * Reads the four doubles in exactly writeToParcel's order; a parcel written with defaultRadius
     * 2.0 and min 1.0 reads 2.0 back into defaultRadius only because both sides start with it.
     */
    protected RadiusRange(Parcel in) {
        this.defaultRadius = in.readDouble();
        this.min = in.readDouble();
        this.max = in.readDouble();
        this.step = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.defaultRadius);
        dest.writeDouble(this.min);
        dest.writeDouble(this.max);
        dest.writeDouble(this.step);
    }

    /**
     * Static CREATOR that Android's unparceling looks up by name to rebuild a RadiusRange.
     */
    public static final Creator<RadiusRange> CREATOR = new Creator<RadiusRange>() {
        @Override
        public RadiusRange createFromParcel(Parcel source) {
            return new RadiusRange(source);
        }

        @Override
        public RadiusRange[] newArray(int size) {
            return new RadiusRange[size];
        }
    };
}
