package com.weldaro.rider.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

public class TotalIncomeItem implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;


    public TotalIncomeItem() {
    }

    protected TotalIncomeItem(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<TotalIncomeItem> CREATOR = new Creator<TotalIncomeItem>() {
        @Override
        public TotalIncomeItem createFromParcel(Parcel source) {
            return new TotalIncomeItem(source);
        }

        @Override
        public TotalIncomeItem[] newArray(int size) {
            return new TotalIncomeItem[size];
        }
    };
}
