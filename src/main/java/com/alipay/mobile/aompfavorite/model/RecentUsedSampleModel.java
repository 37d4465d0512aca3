/*
 * Holds an item id, an app id and two further strings, nbsv and nbsn, and passes them between
 * Android components as a Parcelable.
 */
package com.alipay.mobile.aompfavorite.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RecentUsedSampleModel implements Parcelable {
    public String itemId;
    public String appId;
    public String nbsv;
    public String nbsn;

    public RecentUsedSampleModel() {
    }

    /**
     * nbsn is read before nbsv, the reverse of their declaration order; this matches
     * writeToParcel, and reordering only one side would swap the two values.
     */
    protected RecentUsedSampleModel(Parcel in) {
        itemId = in.readString();
        appId = in.readString();
        nbsn = in.readString();
        nbsv = in.readString();
    }

    public static final Creator<RecentUsedSampleModel> CREATOR = new Creator<RecentUsedSampleModel>() {
        @Override
        public RecentUsedSampleModel createFromParcel(Parcel in) {
            return new RecentUsedSampleModel(in);
        }

        @Override
        public RecentUsedSampleModel[] newArray(int size) {
            return new RecentUsedSampleModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemId);
        dest.writeString(appId);
        dest.writeString(nbsn);
        dest.writeString(nbsv);
    }
}
