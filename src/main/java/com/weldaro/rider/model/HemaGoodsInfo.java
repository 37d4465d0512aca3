/*
 * Describes one goods line for picking: its name, picking quantity and weight texts, barcode, and
 * order and goods ids. It is passed between Android components as a Parcelable. The Parcel
 * constructor reads all seven strings in the sequence writeToParcel writes them, so a new field
 * must go at the same position in both.
 */
package com.weldaro.rider.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HemaGoodsInfo implements Parcelable {
    public String name;
    public String pickingNumberText;
    public String pickingWeightText;
    public String barcode;
    public String orderId;
    public String goodsId;
    public String goodsInfo;// 货物的类型

    protected HemaGoodsInfo(Parcel in) {
        name = in.readString();
        pickingNumberText = in.readString();
        pickingWeightText = in.readString();
        barcode = in.readString();
        orderId = in.readString();
        goodsId = in.readString();
        goodsInfo = in.readString();
    }

    /**
     * Empty constructor for direct creation; CREATOR uses the Parcel constructor instead.
     */
    public HemaGoodsInfo() {
    }

    public static final Creator<HemaGoodsInfo> CREATOR = new Creator<HemaGoodsInfo>() {
        @Override
        public HemaGoodsInfo createFromParcel(Parcel in) {
            return new HemaGoodsInfo(in);
        }

        @Override
        public HemaGoodsInfo[] newArray(int size) {
            return new HemaGoodsInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeString(pickingNumberText);
        parcel.writeString(pickingWeightText);
        parcel.writeString(barcode);
        parcel.writeString(orderId);
        parcel.writeString(goodsId);
        parcel.writeString(goodsInfo);
    }
}
