/*
 * Sop carries a title, a forwardUrl and a remindRuleId and can travel by Java serialization or as
 * an Android Parcel.
 */
package com.weldaro.rider.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

public class Sop implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;
    public String title;
    public String forwardUrl;
    public String remindRuleId;


    public Sop() {
    }

    /**
     * Reads the three strings in the order writeToParcel writes them; changing one order without
     * the other swaps field values.
     */
    protected Sop(Parcel in) {
        this.title = in.readString();
        this.forwardUrl = in.readString();
        this.remindRuleId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.forwardUrl);
        dest.writeString(this.remindRuleId);
    }

    /**
     * Creator that Parcel uses to rebuild Sop instances through the protected constructor and to
     * size arrays.
     */
    public static final Creator<Sop> CREATOR = new Creator<Sop>() {
        @Override
        public Sop createFromParcel(Parcel source) {
            return new Sop(source);
        }

        @Override
        public Sop[] newArray(int size) {
            return new Sop[size];
        }
    };
}
