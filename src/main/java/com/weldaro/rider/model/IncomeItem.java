/*
 * One named income entry with its amount text and a list of IncomeItemDetails. It is parcelled as
 * name, then income, then the typed detail list, and the Parcel constructor reads them back in
 * that order.
 */
package com.weldaro.rider.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class IncomeItem implements Parcelable {

    /**
     * name : 调度收入
     * income : 106.31
     */
    public String name;
    public String income;
    public ArrayList<IncomeItemDetails> incomeDetailList;



    protected IncomeItem(Parcel in) {
        name = in.readString();
        income = in.readString();
        // createTypedArrayList builds a new list through IncomeItemDetails.CREATOR, matching the
        // writeTypedList call in writeToParcel.
        incomeDetailList = in.createTypedArrayList(IncomeItemDetails.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeString(income);
        parcel.writeTypedList(incomeDetailList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IncomeItem> CREATOR = new Creator<IncomeItem>() {
        @Override
        public IncomeItem createFromParcel(Parcel in) {
            return new IncomeItem(in);
        }

        @Override
        public IncomeItem[] newArray(int size) {
            return new IncomeItem[size];
        }
    };

    /**
     * Empty constructor for direct creation.
     */
    public IncomeItem(){

    }
}
