/*
 * Describes one past order: ids, income and advance texts, shop and customer addresses, distances,
 * status, times, collection amounts, labels and complaint details. Two date fields are parsed from
 * JSON with a fixed pattern. The whole object travels between Android components as a Parcelable,
 * and writeToParcel and CREATOR must keep the same field sequence. On the way out, dates, booleans
 * and lists are turned into longs, ints and class-tagged lists, and on the way in they are
 * rebuilt.
 */
package com.weldaro.rider.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.Date;

public class HistoryOrderItem implements Parcelable {
    public String id;// 订单id
    public String income;// 收入
    public String advance;//平台垫付
    public String shopAddr;//商家地址
    public String shopName;//商家名称
    public String customerAddr;//送达地址
    public String distanceToMe;
    public String distanceToCustomer;
    public String status;// 订单状态文字
    public int typeStatus; // 对应取/卖/购
    public long sinceObtained;// 距离取/卖/购的时间
    public String customerTel;// 顾客电话
    public int customerLat;
    public int customerLng;

    //预约单字段
    public int urge;//催单标签
    public String serialId;//流水号
    public String punctualTm;//送达时间文案
    public ArrayList<LabelInfo> labelList;//标签列表
    public String requireTm;//时间要求
    /**
     * serviceTm is read from JSON as a date string in year-month-day hour:minute:second form and
     * stored as a Date.
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    public Date serviceTm;
    public String punctualAmount;
    public String collection;// 收款金额文案
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    public Date punctualTm2;
    public int platformId;
    public double collection2;//应收款
    public String locatorNo;//自取码
    public String waybillNo;//外卖单号
    public String customerName;//用户名字
    public boolean isResident;//是否是居民小区或写字楼
    public int onlinePayStatus;
    public ArrayList<String> labels;// 标签
    public int evaluateStatus;//评价状态
    public int exception;
    public int type;
    public String complaintId;
    public String complaintStatusText;
    public String time;
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(income);
        parcel.writeString(advance);
        parcel.writeString(shopAddr);
        parcel.writeString(shopName);
        parcel.writeString(customerAddr);
        parcel.writeString(distanceToMe);
        parcel.writeString(distanceToCustomer);
        parcel.writeString(status);
        parcel.writeInt(typeStatus);
        parcel.writeLong(sinceObtained);
        parcel.writeString(customerTel);
        parcel.writeInt(customerLat);
        parcel.writeInt(customerLng);
        parcel.writeInt(urge);
        parcel.writeString(serialId);
        parcel.writeString(punctualTm);
        parcel.writeList(labelList);
        parcel.writeString(requireTm);
        // A Date is parcelled as its time in milliseconds, and a null serviceTm is written as 0.
        if (serviceTm != null) {
            parcel.writeLong(serviceTm.getTime());
        } else {
            parcel.writeLong(0);
        }
        parcel.writeString(punctualAmount);
        parcel.writeString(collection);
        // punctualTm2 follows the same rule: its milliseconds, or 0 when it is null.
        if (punctualTm2 != null) {
            parcel.writeLong(punctualTm2.getTime());
        } else {
            parcel.writeLong(0);
        }
        parcel.writeInt(platformId);
        // collection2 is a double and goes through writeDouble, unlike the text field collection.
        parcel.writeDouble(collection2);
        parcel.writeString(locatorNo);
        parcel.writeString(waybillNo);
        parcel.writeString(customerName);
        // isResident goes out as int 1 or 0, and the reader accepts only 1 as true.
        parcel.writeInt(isResident ? 1 : 0);
        parcel.writeInt(onlinePayStatus);
        parcel.writeList(labels);
        parcel.writeInt(evaluateStatus);
        // time is written right after evaluateStatus even though it is declared last;
        // createFromParcel reads it at this same spot.
        parcel.writeString(time);
        parcel.writeInt(exception);
        parcel.writeInt(type);
        parcel.writeString(complaintId);
        parcel.writeString(complaintStatusText);
    }

    public static final Creator<HistoryOrderItem> CREATOR = new Creator<HistoryOrderItem>() {
        @Override
        public HistoryOrderItem createFromParcel(Parcel parcel) {
            // Built through the default constructor and filled in the order writeToParcel used,
            // since the class has no Parcel constructor.
            HistoryOrderItem item = new HistoryOrderItem();
            item.id = parcel.readString();
            item.income = parcel.readString();
            item.advance = parcel.readString();
            item.shopAddr = parcel.readString();
            item.shopName = parcel.readString();
            item.customerAddr = parcel.readString();
            item.distanceToMe = parcel.readString();
            item.distanceToCustomer = parcel.readString();
            item.status = parcel.readString();
            item.typeStatus = parcel.readInt();
            item.sinceObtained = parcel.readLong();
            item.customerTel = parcel.readString();
            item.customerLat = parcel.readInt();
            item.customerLng = parcel.readInt();
            item.urge = parcel.readInt();
            item.serialId = parcel.readString();
            item.punctualTm = parcel.readString();
            // labelList is rebuilt with LabelInfo's class loader so the LabelInfo elements stored
            // by writeList can be resolved.
            item.labelList = parcel.readArrayList(LabelInfo.class.getClassLoader());
            item.requireTm = parcel.readString();
            // The long is always wrapped in a Date, so a serviceTm that was null before parcelling
            // comes back as new Date(0), the epoch, not null.
            item.serviceTm = new Date(parcel.readLong());
            item.punctualAmount = parcel.readString();
            item.collection = parcel.readString();
            // punctualTm2 works the same way: a null value returns as new Date(0).
            item.punctualTm2 = new Date(parcel.readLong());
            item.platformId = parcel.readInt();
            item.collection2 = parcel.readDouble();
            item.locatorNo = parcel.readString();
            item.waybillNo = parcel.readString();
            item.customerName = parcel.readString();
            item.isResident = parcel.readInt() == 1;
            item.onlinePayStatus = parcel.readInt();
            // labels come back as an untyped list holding the strings that writeList stored.
            item.labels = parcel.readArrayList(String.class.getClassLoader());
            item.evaluateStatus = parcel.readInt();
            item.time = parcel.readString();
            item.exception = parcel.readInt();
            item.type = parcel.readInt();
            item.complaintId = parcel.readString();
            item.complaintStatusText = parcel.readString();

            return item;
        }

        @Override
        public HistoryOrderItem[] newArray(int size) {
            return new HistoryOrderItem[size];
        }
    };
}
