/*
 * Carries identity-verification inputs, namely a name, a card number, image paths and two int
 * image-origin codes. It is both Serializable and Parcelable, so it can be passed in an Intent
 * either way.
 */
package com.weldaro.rider.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

public class AuthInfo implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;

    public String realName;
    public String identityCardNumber;
    public String identityFrontImgPath;
    public String identityBackImgPath;
    public int frontImageOrigin;
    public int backImageOrigin;
    public String identityImgPath;

    public AuthInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: four strings, two ints, then
     * one string. Reordering one side without the other shifts every later field.
     */
    protected AuthInfo(Parcel in) {
        this.realName = in.readString();
        this.identityCardNumber = in.readString();
        this.identityFrontImgPath = in.readString();
        this.identityBackImgPath = in.readString();
        this.frontImageOrigin = in.readInt();
        this.backImageOrigin = in.readInt();
        this.identityImgPath = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.realName);
        dest.writeString(this.identityCardNumber);
        dest.writeString(this.identityFrontImgPath);
        dest.writeString(this.identityBackImgPath);
        dest.writeInt(this.frontImageOrigin);
        dest.writeInt(this.backImageOrigin);
        dest.writeString(this.identityImgPath);
    }

    /**
     * Android looks up this public static CREATOR to rebuild instances from a Parcel; newArray
     * sizes typed arrays.
     */
    public static final Creator<AuthInfo> CREATOR = new Creator<AuthInfo>() {
        @Override
        public AuthInfo createFromParcel(Parcel source) {
            return new AuthInfo(source);
        }

        @Override
        public AuthInfo[] newArray(int size) {
            return new AuthInfo[size];
        }
    };
}
