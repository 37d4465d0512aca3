package com.weldaro.rider.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

public class PrintPaper implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;


    public PrintPaper() {
    }

    protected PrintPaper(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<PrintPaper> CREATOR = new Creator<PrintPaper>() {
        @Override
        public PrintPaper createFromParcel(Parcel source) {
            return new PrintPaper(source);
        }

        @Override
        public PrintPaper[] newArray(int size) {
            return new PrintPaper[size];
        }
    };
}
