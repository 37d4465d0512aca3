/*
 * One order in a selection list, with address, distance, phone, income and a grabbed flag, passed
 * between components as a Parcelable. writeToParcel and readFromParcel use the same field order.
 * The Parcel constructor that CREATOR calls simply delegates to readFromParcel, so that pair of
 * methods is the only place to change when a field is added.
 */
package com.weldaro.rider.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderSelectItem implements Parcelable {

    public String orderId;
    public String address;
    public boolean grabbed;
    public String distance;
    public String mobile;
    public String income;
    /**
     * 内部订单Id
     */
    public String serialId;

    public OrderSelectItem() {
    }

    public OrderSelectItem(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(address);
        // The boolean travels as 1 or 0; readFromParcel maps only 1 back to true.
        dest.writeInt(grabbed ? 1 : 0);
        dest.writeString(distance);
        dest.writeString(mobile);
        dest.writeString(income);
        dest.writeString(serialId);
    }

    /**
     * Private, so it runs only from the Parcel constructor on a new object.
     */
    private void readFromParcel(Parcel src) {
        orderId = src.readString();
        address = src.readString();
        grabbed = src.readInt() == 1 ? true : false;
        distance = src.readString();
        mobile = src.readString();
        income = src.readString();
        serialId = src.readString();
    }

    public static final Parcelable.Creator<OrderSelectItem> CREATOR = new Parcelable.Creator<OrderSelectItem>() {

        @Override
        public OrderSelectItem createFromParcel(Parcel source) {
            return new OrderSelectItem(source);
        }

        @Override
        public OrderSelectItem[] newArray(int size) {
            return new OrderSelectItem[size];
        }

    };
}
