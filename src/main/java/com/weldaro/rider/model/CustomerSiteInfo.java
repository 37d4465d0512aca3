package com.weldaro.rider.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

public class CustomerSiteInfo implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;

    public double acustomerLat;
    public double acustomerLng;

    public CustomerSiteInfo() {
    }

    protected CustomerSiteInfo(Parcel in) {
        this.acustomerLat = in.readDouble();
        this.acustomerLng = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.acustomerLat);
        dest.writeDouble(this.acustomerLng);
    }

    public static final Creator<CustomerSiteInfo> CREATOR = new Creator<CustomerSiteInfo>() {
        @Override
        public CustomerSiteInfo createFromParcel(Parcel source) {
            return new CustomerSiteInfo(source);
        }

        @Override
        public CustomerSiteInfo[] newArray(int size) {
            return new CustomerSiteInfo[size];
        }
    };
}
