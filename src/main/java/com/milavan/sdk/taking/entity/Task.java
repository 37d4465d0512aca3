package com.milavan.sdk.taking.entity;

import com.milavan.sdk.common.model.Booking;

import java.util.List;

/**
 * A pick-up task as the pick-up APIs answer it: the order, its status code and text, the booked
 * pick-up window (carryoutStartTime..carryoutEndTime, ms) with how long before its end it warns,
 * the sender's address, the receiver's province, the goods and the tags shown on the row.
 */
public class Task extends Booking {

    /** Task status codes, in the order a task goes through them. */
    public enum StatusCode {
        WAIT_FOR_TAKE_ORDER(0),
        WAIT_FOR_TIMEOUT_CLOSE(1),
        WAIT_FOR_SUBMIT_MAIL_NO(2),
        WAIT_FOR_CHECKOUT_ORDER(3),
        NO_PAYED(4),
        FINISHED(5);

        public final int value;

        StatusCode(int value) {
            this.value = value;
        }
    }

    /** Whether the task is being handed to another courier. */
    public enum ReassignStatus {
        NONE(0),
        REASSIGNING(1);

        public final int value;

        ReassignStatus(int value) {
            this.value = value;
        }
    }

    /** The tags shown on the task's row. */
    public static class OrderTags {
        public static class Tag {
            public String name;
            public int color;
        }

        public List<Tag> tags;
    }

    public String orderId;
    public String statusDesc;
    public int assignStatus;
    public String endTimeDesc;
    public String goodsType;
    public OrderTags orderTags;
    public int packageSendType;
    public String payTypeDesc;
    public String realPrice;
    public String receiverProvince;
    public String senderAddress;
    public String senderAliPhone;
    /** Set once the courier's reading of the order has been reported (locally first, then by the server's answer). */
    public boolean hasBeenRead;

    @Override
    public boolean isNeedTakingStatus() {
        return statusCode == StatusCode.WAIT_FOR_TAKE_ORDER.value
                || statusCode == StatusCode.WAIT_FOR_TIMEOUT_CLOSE.value;
    }

    @Override
    public boolean isNeedSubmitMailNoStatus() {
        return statusCode == StatusCode.WAIT_FOR_SUBMIT_MAIL_NO.value;
    }
}
