/*
 * An income group with a type, name, ruleUrl, incomeMsg and a list of IncomeItem entries. It can
 * travel by Java serialization or as an Android Parcel.
 */
package com.weldaro.rider.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;
import java.util.List;

public class TotalIncomeItem implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;
    public int type;
    public String name;
    public String ruleUrl;
    public String incomeMsg;
    public List<IncomeItem> incomeList;


    public TotalIncomeItem() {
    }

    protected TotalIncomeItem(Parcel in) {
        this.type = in.readInt();
        this.name = in.readString();
        this.ruleUrl = in.readString();
        this.incomeMsg = in.readString();
        // Read last, in step with writeTypedList at the end of writeToParcel; a null list written
        // there comes back as null.
        this.incomeList = in.createTypedArrayList(IncomeItem.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeString(this.ruleUrl);
        dest.writeString(this.incomeMsg);
        // Writes the list's size and then each IncomeItem through its own writeToParcel.
        dest.writeTypedList(this.incomeList);
    }

    public static final Creator<TotalIncomeItem> CREATOR = new Creator<TotalIncomeItem>() {
        @Override
        public TotalIncomeItem createFromParcel(Parcel source) {
            return new TotalIncomeItem(source);
        }

        @Override
        public TotalIncomeItem[] newArray(int size) {
            return new TotalIncomeItem[size];
        }
    };
}
