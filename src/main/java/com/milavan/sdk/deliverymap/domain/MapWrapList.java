/*
 * Holds a group's orders, mapped from doc_daily_dispatch_item, and makes the list Parcelable so an
 * OrderGroup can carry its completed and uncompleted orders through a parcel.
 */
package com.milavan.sdk.deliverymap.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.module.DeliveryOrder;

import java.util.List;

public class MapWrapList implements Parcelable {
    @JSONField(name = "doc_daily_dispatch_item")
    public List<DeliveryOrder> orderList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Pairs with createTypedArrayList: each DeliveryOrder is written through its own
        // Parcelable code and rebuilt through DeliveryOrder.CREATOR.
        parcel.writeTypedList(this.orderList);
    }

    public MapWrapList() {
    }

    protected MapWrapList(Parcel in) {
        this.orderList = in.createTypedArrayList(DeliveryOrder.CREATOR);
    }

    public static final Parcelable.Creator<MapWrapList> CREATOR = new Parcelable.Creator<MapWrapList>() {
        public MapWrapList createFromParcel(Parcel source) {
            return new MapWrapList(source);
        }

        public MapWrapList[] newArray(int size) {
            return new MapWrapList[size];
        }
    };
}
