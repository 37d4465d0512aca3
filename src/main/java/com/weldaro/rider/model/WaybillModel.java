/*
 * Parcelable carrier for a waybill number, company id, dispatch time and order id, all strings, so
 * it can be passed through Android Parcels.
 */
package com.weldaro.rider.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WaybillModel implements Parcelable {

    /**
     * 运单号
     */
    public String waybillNo;
    /**
     * 运单物流公司id
     */
    public String companyId;
    /**
     * 运单调度时间
     */
    public String dispatchTime;

    public String orderId;

    public WaybillModel() {
    }

    /**
     * Used by CREATOR; reads the four strings in exactly writeToParcel's order, so reordering
     * either method alone puts values into the wrong fields.
     */
    protected WaybillModel(Parcel in) {
        waybillNo = in.readString();
        companyId = in.readString();
        dispatchTime = in.readString();
        orderId = in.readString();
    }

    public static final Creator<WaybillModel> CREATOR = new Creator<WaybillModel>() {
        @Override
        public WaybillModel createFromParcel(Parcel in) {
            return new WaybillModel(in);
        }

        @Override
        public WaybillModel[] newArray(int size) {
            return new WaybillModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(waybillNo);
        dest.writeString(companyId);
        dest.writeString(dispatchTime);
        dest.writeString(orderId);
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

}
