/*
 * Describes one guide entry, with an index, a type, texts and several image URLs, as a Parcelable
 * so that lists of them can be carried in MutilCameraParams.newGuides. The Parcel constructor
 * reads the two ints and then the nine strings in the exact order writeToParcel writes them.
 */
package com.milavan.wireless.hybridx.ecology.api.image.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NewGuideParams implements Parcelable {

    public int index;
    public int type;

    public String title;

    public String des;

    public String notice;

    public String overLayUrl;

    public String thumbUrl;

    public String detailInStr;

    public String detailImgUrl;

    public String itemName;

    public String itemTipImgUrl;

    /**
     * index starts at -1 rather than Java's default of 0, and every string field stays null until
     * set.
     */
    public NewGuideParams() {
        index = -1;
        type = 0;
    }

    /**
     * This constructor is public, unlike the protected Parcel constructors of the other beans
     * here. Any change to the field order must be mirrored in writeToParcel, or later fields will
     * be read from the wrong offsets.
     */
    public NewGuideParams(Parcel in) {
        index = in.readInt();
        type = in.readInt();
        title = in.readString();
        des = in.readString();
        notice = in.readString();
        overLayUrl = in.readString();
        thumbUrl = in.readString();
        detailInStr = in.readString();
        detailImgUrl = in.readString();
        itemName = in.readString();
        itemTipImgUrl = in.readString();
    }

    public static final Creator<NewGuideParams> CREATOR = new Creator<NewGuideParams>() {
        @Override
        public NewGuideParams createFromParcel(Parcel in) {
            return new NewGuideParams(in);
        }

        @Override
        public NewGuideParams[] newArray(int size) {
            return new NewGuideParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(des);
        dest.writeString(notice);
        dest.writeString(overLayUrl);
        dest.writeString(thumbUrl);
        dest.writeString(detailInStr);
        dest.writeString(detailImgUrl);
        dest.writeString(itemName);
        dest.writeString(itemTipImgUrl);
    }
}
