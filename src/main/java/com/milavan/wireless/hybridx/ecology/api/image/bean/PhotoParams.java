/*
 * Holds one photo record as a Parcelable carried in MutilCameraParams.photos: an index, a path, a
 * from value, a long date, float lat and lng, a state and a URL.
 */
package com.milavan.wireless.hybridx.ecology.api.image.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoParams implements Parcelable {

    public int index;
    public String path;
    public String from;
    public long date;
    public float lat;
    public float lng;
    public int state;
    public String url;

    /**
     * Only index gets a default, -1; the strings stay null, and date, lat, lng and state stay 0.
     */
    public PhotoParams() {
        index = -1;
    }

    /**
     * Fields are read back in writeToParcel's order, and the types must match as well. date is a
     * long and lat and lng are floats, so reading any of them with another width would shift every
     * later field.
     */
    public PhotoParams(Parcel in) {
        index = in.readInt();
        path = in.readString();
        from = in.readString();
        date = in.readLong();
        lat = in.readFloat();
        lng = in.readFloat();
        state = in.readInt();
        url = in.readString();
    }

    public static final Creator<PhotoParams> CREATOR = new Creator<PhotoParams>() {
        @Override
        public PhotoParams createFromParcel(Parcel in) {
            return new PhotoParams(in);
        }

        @Override
        public PhotoParams[] newArray(int size) {
            return new PhotoParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(path);
        dest.writeString(from);
        dest.writeLong(date);
        dest.writeFloat(lat);
        dest.writeFloat(lng);
        dest.writeInt(state);
        dest.writeString(url);
    }
}
