/*
 * Holds an income item's name and income as strings and can travel by Java serialization or
 * through an Android Parcel, which writes name, then income.
 */
package com.weldaro.rider.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

public class IncomeItemDetails implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;

    public String name;
    public String income;

    public IncomeItemDetails() {
    }

    /**
     * Reads name before income; reversing the order would put each value in the other field
     * without any error.
     */
    protected IncomeItemDetails(Parcel in) {
        this.name = in.readString();
        this.income = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.income);
    }

    /**
     * Android uses this creator to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<IncomeItemDetails> CREATOR = new Creator<IncomeItemDetails>() {
        @Override
        public IncomeItemDetails createFromParcel(Parcel source) {
            return new IncomeItemDetails(source);
        }

        @Override
        public IncomeItemDetails[] newArray(int size) {
            return new IncomeItemDetails[size];
        }
    };
}
