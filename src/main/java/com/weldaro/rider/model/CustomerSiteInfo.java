/*
 * Holds a customer latitude and longitude as two ints and moves them through Java serialization or
 * an Android Parcel. writeToParcel writes them, and the Parcel constructor reads them back in the
 * same order.
 */
package com.weldaro.rider.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

public class CustomerSiteInfo implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;

    public int acustomerLat;
    public int acustomerLng;

    public CustomerSiteInfo() {
    }

    /**
     * Reads lat, then lng; this order must match writeToParcel, or the two values swap.
     */
    protected CustomerSiteInfo(Parcel in) {
        this.acustomerLat = in.readInt();
        this.acustomerLng = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.acustomerLat);
        dest.writeInt(this.acustomerLng);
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
