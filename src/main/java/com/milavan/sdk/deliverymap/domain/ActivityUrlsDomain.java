/*
 * Parcelable wrapper around the single UrlList read from the url_list JSON field, so it can be put
 * in an Intent or Bundle; the parcel holds only that nested object.
 */
package com.milavan.sdk.deliverymap.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class ActivityUrlsDomain implements Parcelable {

    @JSONField(name = "url_list")
    public UrlList url_list;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(url_list, i);
    }

    public ActivityUrlsDomain() {
    }

    /**
     * Reads back what writeToParcel wrote; UrlList's class loader is needed to rebuild the nested
     * object, which may be null.
     */
    protected ActivityUrlsDomain(Parcel in) {
        this.url_list = in.readParcelable(UrlList.class.getClassLoader());
    }

    public static final Parcelable.Creator<ActivityUrlsDomain> CREATOR = new Parcelable.Creator<ActivityUrlsDomain>() {
        public ActivityUrlsDomain createFromParcel(Parcel source) {
            return new ActivityUrlsDomain(source);
        }

        public ActivityUrlsDomain[] newArray(int size) {
            return new ActivityUrlsDomain[size];
        }
    };
}
