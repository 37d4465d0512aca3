/*
 * Parcelable holder for two long values. writeToParcel stores fetchTimeOut and then
 * deliveryTimeOut, and the Parcel constructor, reached through CREATOR, reads them back in that
 * order.
 */
package com.weldaro.rider.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NotifyList implements Parcelable {
    public long fetchTimeOut;
    public long deliveryTimeOut;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.fetchTimeOut);
        dest.writeLong(this.deliveryTimeOut);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public NotifyList() {}

    protected NotifyList(Parcel in) {
        // Reads must follow the write order; swapping these two lines would silently exchange the
        // two values.
        this.fetchTimeOut = in.readLong();
        this.deliveryTimeOut = in.readLong();
    }

    public static final Parcelable.Creator<NotifyList> CREATOR = new Parcelable.Creator<NotifyList>() {
        @Override
        public NotifyList createFromParcel(Parcel source) {return new NotifyList(source);}

        @Override
        public NotifyList[] newArray(int size) {return new NotifyList[size];}
    };
}
