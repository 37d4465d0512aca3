package com.weldaro.rider.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

public class Sop implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;


    public Sop() {
    }

    protected Sop(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<Sop> CREATOR = new Creator<Sop>() {
        @Override
        public Sop createFromParcel(Parcel source) {
            return new Sop(source);
        }

        @Override
        public Sop[] newArray(int size) {
            return new Sop[size];
        }
    };
}
