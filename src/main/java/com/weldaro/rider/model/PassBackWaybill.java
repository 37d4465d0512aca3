/*
 * Holds a waybill number and a company id and name, passed as a Parcelable, including when nested
 * inside OrderItem. The protected constructor reads the three strings in the same order
 * writeToParcel writes them, and CREATOR delegates to that constructor. Adding a field therefore
 * means appending it at the same position in both methods.
 */
package com.weldaro.rider.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 运单回传
 *
 */
public class PassBackWaybill implements Parcelable {
    public String waybillNo; // 运单号
    public String companyId; // 公司编号
    public String companyName;  // 公司名称

    public PassBackWaybill() {
    }

    protected PassBackWaybill(Parcel in) {
        waybillNo = in.readString();
        companyId = in.readString();
        companyName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(waybillNo);
        dest.writeString(companyId);
        dest.writeString(companyName);
    }

    public static final Creator<PassBackWaybill> CREATOR = new Creator<PassBackWaybill>() {
        @Override
        public PassBackWaybill createFromParcel(Parcel in) {
            return new PassBackWaybill(in);
        }

        @Override
        public PassBackWaybill[] newArray(int size) {
            return new PassBackWaybill[size];
        }
    };
}
