/*
 * Pairs a key with a request-parameter string so the two can pass between Android components as a
 * Parcelable. The Parcel constructor reads key and then request, the same sequence writeToParcel
 * writes them.
 */
package com.weldaro.rider.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GrabRequest implements Parcelable {
    public String key;
    public String request;// 请求参数

    public GrabRequest() {
    }

    /**
     * This constructor is protected, so outside code rebuilds instances through CREATOR.
     */
    protected GrabRequest(Parcel parcel) {
        key = parcel.readString();
        request = parcel.readString();
    }

    public static final Creator<GrabRequest> CREATOR = new Creator<GrabRequest>() {
        @Override
        public GrabRequest createFromParcel(Parcel parcel) {
            return new GrabRequest(parcel);
        }

        @Override
        public GrabRequest[] newArray(int size) {
            return new GrabRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(key);
        parcel.writeString(request);
    }
}
