package com.weldaro.rider.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

public class TimeAssess implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;


    public TimeAssess() {
    }

    protected TimeAssess(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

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
