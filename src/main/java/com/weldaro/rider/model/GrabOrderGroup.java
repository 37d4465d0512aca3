/*
 * Holds one grouped grab-order entry: the group's ids, its money and time texts, its merged order
 * count, and the GrabOrderItem list it contains. It moves between Android components as a
 * Parcelable. writeToParcel writes the item list first and then each scalar field, and CREATOR
 * reads them back in that same sequence, so both sides must change together. itemHeight is skipped
 * on JSON deserialization and is not written to the parcel, so a rebuilt group has itemHeight 0.
 */
package com.weldaro.rider.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * 带分组的抢单实体类
 */
public class GrabOrderGroup implements Parcelable {
    public String orderId;
    public String groupId;
    public String platformId;
    public String income;
    public String fee;
    public String platformText;
    public String requireTm;
    public int isAppointmentOrder;
    public String matchingDegree;
    public String integral;

    /**
     * 合单的数量
     */
    public int orderCount;
    public int redPacket;
    /**
     * Written and read as a typed list through GrabOrderItem.CREATOR, so GrabOrderItem's own
     * writeToParcel flattens each element.
     */
    public ArrayList<GrabOrderItem> orderList;

    /**
     * 前端计算的Item高度，不参与反序列化和序列化
     */
    @JSONField(deserialize = false)
    public int itemHeight;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.orderList);
        dest.writeString(this.orderId);
        dest.writeString(this.groupId);
        dest.writeString(this.platformId);
        dest.writeString(this.income);
        dest.writeString(this.fee);
        dest.writeString(this.platformText);
        dest.writeString(this.requireTm);
        dest.writeInt(this.isAppointmentOrder);
        dest.writeString(this.matchingDegree);
        dest.writeString(this.integral);
        dest.writeInt(this.orderCount);
        dest.writeInt(this.redPacket);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GrabOrderGroup> CREATOR = new Creator<GrabOrderGroup>() {
        @Override
        public GrabOrderGroup createFromParcel(Parcel source) {
            GrabOrderGroup group = new GrabOrderGroup();
            // The list starts empty because readTypedList fills an existing list rather than
            // returning a new one.
            ArrayList<GrabOrderItem> list = new ArrayList<>();
            source.readTypedList(list, GrabOrderItem.CREATOR);
            group.orderList = list;
            group.orderId = source.readString();
            group.groupId = source.readString();
            group.platformId = source.readString();
            group.income = source.readString();
            group.fee = source.readString();
            group.platformText = source.readString();
            group.requireTm = source.readString();
            group.isAppointmentOrder = source.readInt();
            group.matchingDegree = source.readString();
            group.integral = source.readString();
            group.orderCount = source.readInt();
            group.redPacket = source.readInt();
            return group;
        }

        @Override
        public GrabOrderGroup[] newArray(int size) {
            return new GrabOrderGroup[size];
        }
    };

}
