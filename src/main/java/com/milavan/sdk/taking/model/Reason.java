/*
 * Holds a string array mapped from the JSON key "string" and carries it through a Parcel as a
 * plain string array, so CancelReason can nest it.
 */
package com.milavan.sdk.taking.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class Reason implements Parcelable {

    @JSONField(name = "string")
    private String[] string;

    public Reason(String[] string) {
        this.string = string;
    }

    public Reason() {
    }

    protected Reason(Parcel in) {
        // createStringArray mirrors writeStringArray in writeToParcel, so a null array written out
        // comes back as null rather than empty.
        this.string = in.createStringArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(this.string);
    }

    public static final Creator<Reason> CREATOR = new Creator<Reason>() {
        @Override
        public Reason createFromParcel(Parcel source) {
            return new Reason(source);
        }

        @Override
        public Reason[] newArray(int size) {
            return new Reason[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String[] getString() {
        return string;
    }

    public void setString(String[] string) {
        this.string = string;
    }
}
