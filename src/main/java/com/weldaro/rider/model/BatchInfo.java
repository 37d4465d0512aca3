/*
 * Pairs a batch number with its group detail text and can be passed as Serializable or through a
 * Parcel.
 */
package com.weldaro.rider.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

public class BatchInfo implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;
    public String batchNumber;
    public String batchGroupDetail;


    public BatchInfo() {
    }

    /**
     * Must read the two strings in the same order as writeToParcel writes them, batchNumber first.
     */
    protected BatchInfo(Parcel in) {
        this.batchNumber = in.readString();
        this.batchGroupDetail = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.batchNumber);
        dest.writeString(this.batchGroupDetail);
    }

    /**
     * Required by Parcelable so that the framework can recreate BatchInfo objects and arrays from
     * a Parcel.
     */
    public static final Creator<BatchInfo> CREATOR = new Creator<BatchInfo>() {
        @Override
        public BatchInfo createFromParcel(Parcel source) {
            return new BatchInfo(source);
        }

        @Override
        public BatchInfo[] newArray(int size) {
            return new BatchInfo[size];
        }
    };
}
