/*
 * Parcelable holder for a numeric result type and a description string.
 */
package com.weldaro.rider.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WinterCarnivalResult implements Parcelable {
    public String blessingDes;

    public int type;

    /**
     * Reads type before blessingDes, matching writeToParcel; the two sides must keep the same
     * order.
     */
    protected WinterCarnivalResult(Parcel in) {
        type = in.readInt();
        blessingDes = in.readString();
    }

    /**
     * Leaves type at 0 and blessingDes null; both public fields are then set directly, as there
     * are no accessors.
     */
    public WinterCarnivalResult() {
    }

    public static final Creator<WinterCarnivalResult> CREATOR = new Creator<WinterCarnivalResult>() {
        @Override
        public WinterCarnivalResult createFromParcel(Parcel in) {
            return new WinterCarnivalResult(in);
        }

        @Override
        public WinterCarnivalResult[] newArray(int size) {
            return new WinterCarnivalResult[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(blessingDes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
