/*
 * Models one pickup order on top of Booking's shared timing fields, adding the parties, prices and
 * pickup details. The status checks split statusCode into three consecutive ranges at STATUS_TAKEN
 * and STATUS_MAIL_NO_SUBMITTED. Across a Parcel the whole order travels as a single fastjson
 * string, so what survives is what fastjson writes and reads back.
 */
package com.milavan.sdk.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

/**
 * A pickup order's detail. Status codes: below STATUS_TAKEN the parcel is still to be taken (2:
 * waiting at a cabinet), from STATUS_TAKEN the mail number is due, and from
 * STATUS_MAIL_NO_SUBMITTED the order is done on the courier's side.
 */
public class Order extends Booking implements Parcelable {

    /** Carried between screens as its JSON form (the shape the API gives it). */
    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            // Parses the single string written below; reading and writing must both stay one JSON
            // string, or the Parcel's positions stop matching.
            return JSON.parseObject(in.readString(), Order.class);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // fastjson serializes public fields and bean getters, so a new private field needs a
        // getter, and a setter to be read back, to survive the trip.
        dest.writeString(JSON.toJSONString(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * statusCode 3 gives isNeedTakingStatus, 5 through 39 give isNeedSubmitMailNoStatus, and 40 or
     * more gives isAlreadySubmitMailNoStatus; exactly one of the three holds for any value.
     */
    public static final int STATUS_TAKEN = 5;
    public static final int STATUS_MAIL_NO_SUBMITTED = 40;
    /** timeType of an order booked for a later pickup window. */
    public static final int TIME_TYPE_RESERVATION = 2;

    private String orderId;
    /**
     * The sender's id is kept apart from the sender object, which stays null when none was set.
     */
    private String senderId;
    private Custom sender;
    private Custom receiver;
    private String receiverAddress;
    /**
     * Both prices are doubles kept apart; this class never sums them.
     */
    private double realPrice;
    private double addedPrice;
    private String boxOpenCode;
    /**
     * Both times stay 0 when the order carries no value.
     */
    private long predictGotDate;
    private long takePackageTime;
    private String takePackageDurationDesc;
    /**
     * Both flags default to false when absent.
     */
    private boolean takePackageOnTime;
    private boolean courierCanCancel;
    private int timeType;
    private String sourceAddress;
    private String packageType;
    private String orderSourceName;
    /** 1: the sender hands the parcel over at a cabinet; 0: at the door. */
    private int sendTypeCode;
    private String sendTypeDesc;
    /** 1 for an order booked for a later window (see isReservationBookingType for timeType). */
    public int bookingType;
    /** The tag text of the order's time type, e.g. "预约". */
    public String timeTypeTagDesc;

    @Override
    public boolean isNeedTakingStatus() {
        // Any value below 5 counts, including 0 for an order whose status was never set.
        return statusCode < STATUS_TAKEN;
    }

    @Override
    public boolean isNeedSubmitMailNoStatus() {
        // Half-open range [5, 40): 5 is the first taken status, and 40 already belongs to the done
        // range.
        return statusCode >= STATUS_TAKEN && statusCode < STATUS_MAIL_NO_SUBMITTED;
    }

    public boolean isAlreadySubmitMailNoStatus() {
        return statusCode >= STATUS_MAIL_NO_SUBMITTED;
    }

    /**
     * Compares timeType with 2; bookingType is a separate field and is not read here.
     */
    public boolean isReservationBookingType() {
        return timeType == TIME_TYPE_RESERVATION;
    }

    /**
     * Gives the inherited public statusCode a getter and setter alongside direct field access;
     * both touch the same field.
     */
    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public Custom getSender() {
        return sender;
    }

    public void setSender(Custom sender) {
        this.sender = sender;
    }

    public Custom getReceiver() {
        return receiver;
    }

    public void setReceiver(Custom receiver) {
        this.receiver = receiver;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public double getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(double realPrice) {
        this.realPrice = realPrice;
    }

    public double getAddedPrice() {
        return addedPrice;
    }

    public void setAddedPrice(double addedPrice) {
        this.addedPrice = addedPrice;
    }

    public String getBoxOpenCode() {
        return boxOpenCode;
    }

    public void setBoxOpenCode(String boxOpenCode) {
        this.boxOpenCode = boxOpenCode;
    }

    public long getPredictGotDate() {
        return predictGotDate;
    }

    public void setPredictGotDate(long predictGotDate) {
        this.predictGotDate = predictGotDate;
    }

    public long getTakePackageTime() {
        return takePackageTime;
    }

    public void setTakePackageTime(long takePackageTime) {
        this.takePackageTime = takePackageTime;
    }

    public String getTakePackageDurationDesc() {
        return takePackageDurationDesc;
    }

    public void setTakePackageDurationDesc(String takePackageDurationDesc) {
        this.takePackageDurationDesc = takePackageDurationDesc;
    }

    public boolean isTakePackageOnTime() {
        return takePackageOnTime;
    }

    public void setTakePackageOnTime(boolean takePackageOnTime) {
        this.takePackageOnTime = takePackageOnTime;
    }

    public boolean isCourierCanCancel() {
        return courierCanCancel;
    }

    public void setCourierCanCancel(boolean courierCanCancel) {
        this.courierCanCancel = courierCanCancel;
    }

    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public String getSourceAddress() {
        return sourceAddress;
    }

    public void setSourceAddress(String sourceAddress) {
        this.sourceAddress = sourceAddress;
    }

    public String getPackageType() {
        return packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public String getOrderSourceName() {
        return orderSourceName;
    }

    public void setOrderSourceName(String orderSourceName) {
        this.orderSourceName = orderSourceName;
    }

    public int getSendTypeCode() {
        return sendTypeCode;
    }

    public void setSendTypeCode(int sendTypeCode) {
        this.sendTypeCode = sendTypeCode;
    }

    public String getSendTypeDesc() {
        return sendTypeDesc;
    }

    public void setSendTypeDesc(String sendTypeDesc) {
        this.sendTypeDesc = sendTypeDesc;
    }
}
