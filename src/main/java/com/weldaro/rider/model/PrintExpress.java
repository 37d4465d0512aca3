/*
 * Holds an express company id and name, passed between components as a Parcelable. The protected
 * constructor reads companyId and then companyName, the same order writeToParcel writes them, and
 * CREATOR delegates to that constructor. Both methods must therefore change together.
 */
package com.weldaro.rider.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 打印单
 *
 */
public class PrintExpress implements Parcelable {
    public String companyId;
    public String companyName;

    public PrintExpress() {
    }

    protected PrintExpress(Parcel in) {
        companyId = in.readString();
        companyName = in.readString();
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(companyId);
        dest.writeString(companyName);
    }

    public static final Creator<PrintExpress> CREATOR = new Creator<PrintExpress>() {
        @Override
        public PrintExpress createFromParcel(Parcel in) {
            return new PrintExpress(in);
        }

        @Override
        public PrintExpress[] newArray(int size) {
            return new PrintExpress[size];
        }
    };
}
