/*
 * Holds income totals as strings and a list of TotalIncomeItem entries, and is passed between
 * Android components as a Parcelable. The Parcel constructor reads the three strings and then
 * rebuilds the list through TotalIncomeItem.CREATOR, in the order writeToParcel wrote them.
 */
package com.weldaro.rider.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 收入信息
 */

public class IncomeInfo implements Parcelable {

    public String totalIncome2;
    public String totalFee;
    public String totalIntegral;
    public ArrayList<TotalIncomeItem> totalIncomeList;

    public IncomeInfo() {
    }


    protected IncomeInfo(Parcel in) {
        totalIncome2 = in.readString();
        totalFee = in.readString();
        totalIntegral = in.readString();
        totalIncomeList = in.createTypedArrayList(TotalIncomeItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(totalIncome2);
        parcel.writeString(totalFee);
        parcel.writeString(totalIntegral);
        // writeTypedList leaves out class names, so the reader must name TotalIncomeItem.CREATOR
        // to rebuild each element.
        parcel.writeTypedList(totalIncomeList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IncomeInfo> CREATOR = new Creator<IncomeInfo>() {
        @Override
        public IncomeInfo createFromParcel(Parcel in) {
            return new IncomeInfo(in);
        }

        @Override
        public IncomeInfo[] newArray(int size) {
            return new IncomeInfo[size];
        }
    };
}
