/*
 * Order group model parsed from JSON using the keys in the annotations and bound to a list row by
 * GroupItemProvider, the class getViewProviderClass returns. The counts are plain fields kept
 * apart from the order lists, so code that moves orders must update both, as
 * GroupItemProvider.finishOrders does. Parcel support lets the whole group, nested order lists
 * included, be passed as an Intent extra.
 */
package com.milavan.sdk.deliverymap.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.deliverymap.GroupItemProvider;

/**小区组Model
 *
 */
public class OrderGroup implements Parcelable, IItemBean{

    /**已经完成的数目*/
    @JSONField(name = "complete_count")
    public int completeCount;
    /**未完成的订单列表*/
    @JSONField(name = "un_complete_list")
    public MapWrapList unCompleteList;
    /**已完成的订单列表*/
    @JSONField(name = "complete_list")
    public MapWrapList completeList;
    /**距离*/
    public int distance;
    /**自身ID*/
    @JSONField(name = "group_id")
    public String groupId;
    /**组名*/
    @JSONField(name = "group_name")
    public String groupName;
    /**无电话单量*/
    @JSONField(name = "no_phone_count")
    public int noPhoneCount;
    /**未完成单量*/
    @JSONField(name = "un_complete_count")
    public int unCompleteCount;
    /**留言数量*/
    @JSONField(name = "usr_word_count")
    public int usrWordCount;
    /**纬度*/
    public String latitude;
    /**经度*/
    public String longitude;


    @Override
    public Class<? extends ViewProvider> getViewProviderClass() {
        return GroupItemProvider.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order here must match the read order in OrderGroup(Parcel) exactly. A parcel
        // stores no field names, so any new field must be written and read at the same position.
        parcel.writeInt(this.completeCount);
        parcel.writeParcelable(this.unCompleteList, i);
        parcel.writeParcelable(this.completeList, i);
        parcel.writeInt(this.distance);
        parcel.writeString(this.groupId);
        parcel.writeString(this.groupName);
        parcel.writeInt(this.noPhoneCount);
        parcel.writeInt(this.unCompleteCount);
        parcel.writeInt(this.usrWordCount);
        parcel.writeString(this.latitude);
        parcel.writeString(this.longitude);
    }

    public OrderGroup() { }

    protected OrderGroup(Parcel in) {
        this.completeCount = in.readInt();
        // A nested list may be null; writeParcelable records a null and readParcelable returns
        // null for it.
        this.unCompleteList = in.readParcelable(MapWrapList.class.getClassLoader());
        this.completeList = in.readParcelable(MapWrapList.class.getClassLoader());
        this.distance = in.readInt();
        this.groupId = in.readString();
        this.groupName = in.readString();
        this.noPhoneCount = in.readInt();
        this.unCompleteCount = in.readInt();
        this.usrWordCount = in.readInt();
        this.latitude = in.readString();
        this.longitude = in.readString();
    }

    public static final Creator<OrderGroup> CREATOR = new Creator<OrderGroup>() {
        public OrderGroup createFromParcel(Parcel source) {
            return new OrderGroup(source);
        }

        public OrderGroup[] newArray(int size) {
            return new OrderGroup[size];
        }
    };
}
