/*
 * List of URL strings under the JSON key "string", made Parcelable so ActivityUrlsDomain can carry
 * it.
 */
package com.milavan.sdk.deliverymap.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class UrlList implements Parcelable {
    @JSONField(name = "string")
    public List<String> urls;

    public UrlList() {
    }

    protected UrlList(Parcel in) {
        // createStringArrayList reads what writeStringList wrote, returning null for a null list
        // and an empty list for an empty one.
        this.urls = in.createStringArrayList();
    }

    public static final Parcelable.Creator<UrlList> CREATOR = new Parcelable.Creator<UrlList>() {
        public UrlList createFromParcel(Parcel source) {
            return new UrlList(source);
        }

        public UrlList[] newArray(int size) {
            return new UrlList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeStringList(this.urls);
    }
}
