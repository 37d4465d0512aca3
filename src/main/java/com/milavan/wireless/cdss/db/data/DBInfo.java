/*
 * Describes one table's schema as data, namely its name, its columns as DataField entries, a
 * main-table flag and SubTableInfo links, and carries it through an Android Parcel or Java
 * serialization.
 */
package com.milavan.wireless.cdss.db.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class DBInfo implements Parcelable, Serializable {
    /**
     * Names of SQLite column types, for comparison with string type fields such as
     * DataField.col_type.
     */
    public static final String DT_INTEGER = "INTEGER";
    public static final String DT_REAL    = "REAL";
    public static final String DT_TEXT    = "TEXT";

    public String           tbl_name;
    public List<DataField>  col_list;
    public boolean          is_main_table;
    public List<SubTableInfo> sub_table;

    public DBInfo() {

    }

    protected DBInfo(Parcel in) {
        tbl_name = in.readString();
        col_list = in.createTypedArrayList(DataField.CREATOR);
        // The flag travels as one byte, 1 for true and 0 for false, so this read must come third,
        // matching writeToParcel.
        is_main_table = in.readByte() != 0;
        sub_table = in.createTypedArrayList(SubTableInfo.CREATOR);
    }

    public static final Creator<DBInfo> CREATOR = new Creator<DBInfo>() {
        @Override
        public DBInfo createFromParcel(Parcel in) {
            return new DBInfo(in);
        }

        @Override
        public DBInfo[] newArray(int size) {
            return new DBInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tbl_name);
        dest.writeTypedList(col_list);
        dest.writeByte((byte) (is_main_table ? 1 : 0));
        // A null list is written as a length of -1, which createTypedArrayList reads back as null,
        // so an absent sub-table list stays null.
        dest.writeTypedList(sub_table);
    }

}
