/*
 * Three int enable flags that can travel by Java serialization or by an Android Parcel.
 */
package com.weldaro.rider.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

public class PrintPaper implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;
    public int viewPaperEnable;
    public int obtainPaperEnable;
    public int stoPrintEnable;


    public PrintPaper() {
    }

    /**
     * Reads the three ints in writeToParcel's order; the format holds no field names, so a new
     * field must be added at the same position on both sides.
     */
    protected PrintPaper(Parcel in) {
        this.viewPaperEnable = in.readInt();
        this.obtainPaperEnable = in.readInt();
        this.stoPrintEnable = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.viewPaperEnable);
        dest.writeInt(this.obtainPaperEnable);
        dest.writeInt(this.stoPrintEnable);
    }

    /**
     * Required static CREATOR that Android uses to rebuild a PrintPaper and to size arrays of
     * them.
     */
    public static final Creator<PrintPaper> CREATOR = new Creator<PrintPaper>() {
        @Override
        public PrintPaper createFromParcel(Parcel source) {
            return new PrintPaper(source);
        }

        @Override
        public PrintPaper[] newArray(int size) {
            return new PrintPaper[size];
        }
    };
}
