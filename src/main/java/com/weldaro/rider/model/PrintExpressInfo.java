/*
 * A visible flag and a PrintExpress list, transferable through Java serialization or an Android
 * Parcel.
 */
package com.weldaro.rider.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;
import java.util.List;

public class PrintExpressInfo implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;
    public int visible;
    public List<PrintExpress> printExpress;


    public PrintExpressInfo() {
    }

    /**
     * Reads in write order: the int first, then the typed list rebuilt with PrintExpress.CREATOR;
     * a list written as null comes back null.
     */
    protected PrintExpressInfo(Parcel in) {
        this.visible = in.readInt();
        this.printExpress = in.createTypedArrayList(PrintExpress.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.visible);
        // writeTypedList stores each element through its own writeToParcel, so PrintExpress must
        // stay Parcelable with a matching CREATOR.
        dest.writeTypedList(this.printExpress);
    }

    public static final Creator<PrintExpressInfo> CREATOR = new Creator<PrintExpressInfo>() {
        @Override
        public PrintExpressInfo createFromParcel(Parcel source) {
            return new PrintExpressInfo(source);
        }

        @Override
        public PrintExpressInfo[] newArray(int size) {
            return new PrintExpressInfo[size];
        }
    };
}
