/*
 * Label text, description and two colors that can travel both by Java serialization and by an
 * Android Parcel.
 */
package com.weldaro.rider.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

public class LabelInstrcution implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;

    public String labelText;
    public String labelDesc;
    public String labelColor;
    public String bgColor;

    public LabelInstrcution() {
    }

    /**
     * Reads the four strings in the same order writeToParcel wrote them; swapping either side
     * shifts every later field into the wrong slot.
     */
    protected LabelInstrcution(Parcel in) {
        this.labelText = in.readString();
        this.labelDesc = in.readString();
        this.labelColor = in.readString();
        this.bgColor = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.labelText);
        dest.writeString(this.labelDesc);
        dest.writeString(this.labelColor);
        dest.writeString(this.bgColor);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel; renaming it
     * or making it non-static breaks unparceling.
     */
    public static final Creator<LabelInstrcution> CREATOR = new Creator<LabelInstrcution>() {
        @Override
        public LabelInstrcution createFromParcel(Parcel source) {
            return new LabelInstrcution(source);
        }

        @Override
        public LabelInstrcution[] newArray(int size) {
            return new LabelInstrcution[size];
        }
    };
}
