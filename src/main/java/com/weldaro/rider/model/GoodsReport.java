/*
 * Holds a visible code, title, action code and work order id, and can travel by Java serialization
 * or through an Android Parcel. writeToParcel writes int, string, int, string, and the Parcel
 * constructor must read them back in exactly that order.
 */
package com.weldaro.rider.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

public class GoodsReport implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;
    public int visible;
    public String title;
    public int action;
    public String workOrderId;


    public GoodsReport() {
    }

    /**
     * Mirrors writeToParcel field by field, so a new field must be added at the same place in
     * both.
     */
    protected GoodsReport(Parcel in) {
        this.visible = in.readInt();
        this.title = in.readString();
        this.action = in.readInt();
        this.workOrderId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.visible);
        dest.writeString(this.title);
        dest.writeInt(this.action);
        dest.writeString(this.workOrderId);
    }

    public static final Creator<GoodsReport> CREATOR = new Creator<GoodsReport>() {
        @Override
        public GoodsReport createFromParcel(Parcel source) {
            return new GoodsReport(source);
        }

        @Override
        public GoodsReport[] newArray(int size) {
            return new GoodsReport[size];
        }
    };
}
