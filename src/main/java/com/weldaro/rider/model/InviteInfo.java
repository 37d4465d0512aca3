/*
 * Holds an invite award tip and an invite URL, and can travel by Java serialization or through an
 * Android Parcel, which writes the tip first, then the URL.
 */
package com.weldaro.rider.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

public class InviteInfo implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;

    public String inviteAwardTip;
    public String inviteUserUrl;

    public InviteInfo() {
    }

    /**
     * Reads tip, then URL; both are strings, so a mismatched order swaps them silently rather than
     * failing.
     */
    protected InviteInfo(Parcel in) {
        this.inviteAwardTip = in.readString();
        this.inviteUserUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.inviteAwardTip);
        dest.writeString(this.inviteUserUrl);
    }

    public static final Creator<InviteInfo> CREATOR = new Creator<InviteInfo>() {
        @Override
        public InviteInfo createFromParcel(Parcel source) {
            return new InviteInfo(source);
        }

        @Override
        public InviteInfo[] newArray(int size) {
            return new InviteInfo[size];
        }
    };
}
