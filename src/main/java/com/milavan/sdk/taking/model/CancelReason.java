/*
 * Wraps one Reason so it can be read from JSON under the key "reasons" and passed between Android
 * components as a Parcelable. Its Parcel form holds only the nested Reason, written with
 * writeParcelable and read back with Reason's class loader.
 */
package com.milavan.sdk.taking.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class CancelReason implements Parcelable {

    @JSONField(name = "reasons")
    public Reason reasons;

    public CancelReason() {
    }

    public CancelReason(Reason reasons) {
        this.reasons = reasons;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.reasons, flags);
    }

    protected CancelReason(Parcel in) {
        // Reason's class loader is needed to rebuild the nested Parcelable, and the read must stay
        // in step with writeToParcel.
        this.reasons = in.readParcelable(Reason.class.getClassLoader());
    }

    public static final Creator<CancelReason> CREATOR = new Creator<CancelReason>() {
        @Override
        public CancelReason createFromParcel(Parcel source) {
            return new CancelReason(source);
        }

        @Override
        public CancelReason[] newArray(int size) {
            return new CancelReason[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public Reason getReasons() {
        return reasons;
    }

    public void setReasons(Reason reasons) {
        this.reasons = reasons;
    }
}
