package com.milavan.sdk.common.model.taking;

import java.io.Serializable;

/** One pickup task of a grab-order group (push type 10 and the grab list). */
public class OrderTask implements Serializable {

    /** timeType of a task booked for a later pickup window. */
    public static final int TIME_TYPE_RESERVATION = 2;

    public long taskId;
    public String orderId;
    public String senderUserName;
    public String senderAddress;
    public double senderLatitude;
    public double senderLongitude;
    public String packageType;
    public String receiverProvince;
    public String orderSourceDesc;
    public int timeType;
    public String timeTypeDesc;
    public long carryoutStartTime;
    public long carryoutEndTime;

    /** Whether the sender's position is known. */
    public boolean isPositionOk() {
        return senderLatitude != 0 && senderLongitude != 0;
    }

    public boolean isReservationBookingType() {
        return timeType == TIME_TYPE_RESERVATION;
    }

    /** The booking tag marks reserved tasks. */
    public boolean shouldShowTagImage() {
        return isReservationBookingType();
    }

    @Override
    public String toString() {
        return "OrderTask{taskId=" + taskId + ", orderId=" + orderId + ", senderUserName=" + senderUserName + "}";
    }
}
