/*
 * Describes one order offered for grabbing: customer and shop addresses, phones, int coordinates,
 * time texts, waybill numbers, fee, and labels. It travels between Android components as a
 * Parcelable. writeToParcel flattens the fields one after another and CREATOR reads them back in
 * the same sequence, so a new field must be written and read at the same position on both sides.
 */
package com.weldaro.rider.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GrabOrderItem implements Parcelable {
    public String id;// 订单id
    public String income;// 收入
    public String customerAddr; // 取/卖/购地址
    public String status;// 取/卖/购状态
    public int typeStatus; // 对应取/卖/购
    public String customerTel;// 顾客电话
    /**
     * Latitude and longitude are held as int rather than double, and they are parcelled with
     * writeInt and readInt.
     */
    public int customerLat;
    public int customerLng;
    public String requireTm; // 约定时间文字

    //以下为抢单列表页字段
    public String serialId;
    public String distanceToCustomer;// 距离取件地/卖菜地/购物地
    public String distanceToMe;
    public String weight;
    public String goodsType; // 货物类型
    public String remark;

    public String shopName;// 店铺名称
    public String shopAddr; // 店铺地址
    public int shopLat;// 纬度
    public int shopLng;// 经度
    public String pickupTm; // 送达时间文字

    public int orderType;// 抢单订单的type分类
    public String waybillNo;// 外卖单号
    public String elemeWaybillNo;// 饿了么单号
    public String platformText;// 平台text
    public String customerName; // 顾客名称
    public String shopTel; // 商家电话

    public int mixedGrab;//是否预约立即混合抢单： 0-未开启 1 - 已开启
    public String fee;
    public int isAppointmentOrder;//区分立即和预约订单，0-立即，1-预约
    public ArrayList<LabelBean> newLabelList;// 标签
    public String goodsInfo;// 货物的类型

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.income);
        dest.writeString(this.customerAddr);
        dest.writeString(this.status);
        dest.writeInt(this.typeStatus);
        dest.writeString(this.customerTel);
        dest.writeInt(this.customerLat);
        dest.writeInt(this.customerLng);
        // serialId is written before requireTm even though requireTm is declared earlier;
        // createFromParcel follows this written order, not the declaration order.
        dest.writeString(this.serialId);
        dest.writeString(this.requireTm);
        dest.writeString(this.distanceToCustomer);
        dest.writeString(this.distanceToMe);
        dest.writeString(this.weight);
        dest.writeString(this.goodsType);
        dest.writeString(this.remark);
        dest.writeString(this.shopName);
        dest.writeString(this.shopAddr);
        dest.writeInt(this.shopLat);
        dest.writeInt(this.shopLng);
        dest.writeString(this.pickupTm);
        dest.writeInt(this.orderType);
        dest.writeString(this.waybillNo);
        dest.writeString(this.elemeWaybillNo);
        dest.writeString(this.platformText);
        dest.writeString(this.customerName);
        dest.writeString(this.shopTel);
        dest.writeInt(this.mixedGrab);
        dest.writeString(this.fee);
        dest.writeInt(this.isAppointmentOrder);
        // writeList stores each LabelBean together with its class, and the reader passes
        // LabelBean's class loader so those elements can be rebuilt.
        dest.writeList(this.newLabelList);
        dest.writeString(this.goodsInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field Android looks up to rebuild GrabOrderItem instances, including
     * those inside GrabOrderGroup's typed list.
     */
    public static final Creator<GrabOrderItem> CREATOR = new Creator<GrabOrderItem>() {
        @Override
        public GrabOrderItem createFromParcel(Parcel in) {
            // The item comes from the default constructor and is filled field by field, since the
            // class has no Parcel constructor.
            GrabOrderItem item = new GrabOrderItem();
            item.id = in.readString();
            item.income = in.readString();
            item.customerAddr = in.readString();
            item.status = in.readString();
            item.typeStatus = in.readInt();
            item.customerTel = in.readString();
            item.customerLat = in.readInt();
            item.customerLng = in.readInt();
            item.serialId = in.readString();
            item.requireTm = in.readString();
            item.distanceToCustomer = in.readString();
            item.distanceToMe = in.readString();
            item.weight = in.readString();
            item.goodsType = in.readString();
            item.remark = in.readString();
            item.shopName = in.readString();
            item.shopAddr = in.readString();
            item.shopLat = in.readInt();
            item.shopLng = in.readInt();
            item.pickupTm = in.readString();
            item.orderType = in.readInt();
            item.waybillNo = in.readString();
            item.elemeWaybillNo = in.readString();

            item.platformText = in.readString();
            item.customerName = in.readString();
            item.shopTel = in.readString();
            item.mixedGrab = in.readInt();
            item.fee = in.readString();
            item.isAppointmentOrder = in.readInt();
            // readArrayList returns an untyped list that is assigned here without a check; every
            // element must be a LabelBean, as stored by writeList.
            item.newLabelList = in.readArrayList(LabelBean.class.getClassLoader());

            item.goodsInfo = in.readString();
            return item;
        }

        @Override
        public GrabOrderItem[] newArray(int size) {
            return new GrabOrderItem[size];
        }
    };
}
