package com.weldaro.rider.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

public class PrintExpressInfo implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;


    public PrintExpressInfo() {
    }

    protected PrintExpressInfo(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<PrintExpressInfo> CREATOR = new Creator<PrintExpressInfo>() {
        @Override
        public PrintExpressInfo createFromParcel(Parcel source) {
            return new PrintExpressInfo(source);
        }

        @Override
        public PrintExpressInfo[] newArray(int size) {
            return new PrintExpressInfo[size];
        }
    };
}
