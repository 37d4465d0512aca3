/*
 * Links a field to the name of another table, and passes the pair through a Parcel or Java
 * serialization.
 */
package com.milavan.wireless.cdss.db.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SubTableInfo implements Parcelable, Serializable {
    public String field;
    public String tbl_name;

    public SubTableInfo() {
    }

    protected SubTableInfo(Parcel in) {
        field = in.readString();
        // The read order, field then tbl_name, must match writeToParcel, since a Parcel carries
        // values by position, not by name.
        tbl_name = in.readString();
    }

    public static final Creator<SubTableInfo> CREATOR = new Creator<SubTableInfo>() {
        @Override
        public SubTableInfo createFromParcel(Parcel in) {
            return new SubTableInfo(in);
        }

        @Override
        public SubTableInfo[] newArray(int size) {
            return new SubTableInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(field);
        dest.writeString(tbl_name);
    }
}
