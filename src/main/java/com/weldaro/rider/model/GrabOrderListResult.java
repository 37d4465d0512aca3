/*
 * Carries one page of the grab-order list together with the rider's status, verification tips,
 * button texts, health-certificate state and training state. Orders arrive either grouped in
 * groupList as GrabOrderGroup entries, or flat in orderList with the shop fields beside them. The
 * object is Parcelable: writeToParcel and the protected Parcel constructor define the field
 * sequence, and CREATOR only delegates to that constructor.
 */
package com.weldaro.rider.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GrabOrderListResult implements Parcelable {

    public int currentPage;
    public int pageCount;

    /**
     * riderStatus : 0
     * verifiedStatus : 0
     * tips : 这里显示认证状态相关信息
     * btnText : 这里显示按钮文案
     */
    public int riderStatus;
    public int verifiedStatus;
    public String tips;
    public String btnText;

    public int newChannelNum;

    public ArrayList<GrabOrderGroup> groupList;

    public boolean isScanCode;


    public int isHealthCertificateUploaded;//骑手证件状态 -1：拒绝审核 0：未上传 1：已上传待审核 2：审核通过，不展示入口
    public String healthCertificationText;//外部配置数据


    public String forbiddenText;//封号文案

    public String buttonText;
    public int buttonType;
    public int trainStatus;//培训状态

    /**
     * The one-page grab list: orderType 0 is a shop's own list (with the shop fields and the
     * resident time), 1 a city-wide list; its orders are in orderList.
     */
    public int orderType;
    public int shopLat;
    public int shopLng;
    public String shopName;
    public String shopAddr;
    public String residentTm;
    public ArrayList<GrabOrderItem> orderList;

    /**
     * Write order must match the Parcel constructor exactly. newChannelNum is written after
     * trainStatus even though it is declared earlier, so append new fields at the end here and
     * there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.currentPage);
        dest.writeInt(this.pageCount);
        dest.writeInt(this.riderStatus);
        dest.writeInt(this.verifiedStatus);
        dest.writeString(this.tips);
        dest.writeString(this.btnText);
        // groupList is parcelled as a typed list, so its elements are written without class names
        // and rebuilt through GrabOrderGroup.CREATOR.
        dest.writeTypedList(this.groupList);
        // isScanCode goes out as a single byte, 1 for true and 0 for false, and the constructor
        // treats any nonzero byte as true.
        dest.writeByte(this.isScanCode ? (byte) 1 : (byte) 0);
        dest.writeInt(this.isHealthCertificateUploaded);
        dest.writeString(this.healthCertificationText);
        dest.writeString(this.forbiddenText);
        dest.writeString(this.buttonText);
        dest.writeInt(this.buttonType);
        dest.writeInt(this.trainStatus);
        dest.writeInt(this.newChannelNum);
        dest.writeInt(this.orderType);
        dest.writeInt(this.shopLat);
        dest.writeInt(this.shopLng);
        dest.writeString(this.shopName);
        dest.writeString(this.shopAddr);
        dest.writeString(this.residentTm);
        // orderList uses writeList rather than a typed list, so each element carries its class,
        // and the constructor reads it back with GrabOrderItem's class loader.
        dest.writeList(this.orderList);
    }

    /**
     * Empty constructor for building instances directly; rebuilding from a parcel goes through the
     * protected Parcel constructor instead.
     */
    public GrabOrderListResult() {
    }

    /**
     * Reads the fields in the exact sequence writeToParcel wrote them; reading one out of place
     * shifts every value after it.
     */
    protected GrabOrderListResult(Parcel in) {
        this.currentPage = in.readInt();
        this.pageCount = in.readInt();
        this.riderStatus = in.readInt();
        this.verifiedStatus = in.readInt();
        this.tips = in.readString();
        this.btnText = in.readString();
        this.groupList = in.createTypedArrayList(GrabOrderGroup.CREATOR);
        this.isScanCode = in.readByte() != 0;
        this.isHealthCertificateUploaded = in.readInt();
        this.healthCertificationText = in.readString();
        this.forbiddenText = in.readString();
        this.buttonText = in.readString();
        this.buttonType = in.readInt();
        this.trainStatus = in.readInt();
        this.newChannelNum = in.readInt();
        this.orderType = in.readInt();
        this.shopLat = in.readInt();
        this.shopLng = in.readInt();
        this.shopName = in.readString();
        this.shopAddr = in.readString();
        this.residentTm = in.readString();
        // readArrayList returns an untyped list that is assigned here without a check; every
        // element must be a GrabOrderItem, as written by writeList.
        this.orderList = in.readArrayList(GrabOrderItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GrabOrderListResult> CREATOR = new Creator<GrabOrderListResult>() {
        @Override
        public GrabOrderListResult createFromParcel(Parcel source) {
            return new GrabOrderListResult(source);
        }

        @Override
        public GrabOrderListResult[] newArray(int size) {
            return new GrabOrderListResult[size];
        }
    };
}
