/*
 * Carries one pushed order message and lets it pass between Android components as a Parcelable.
 * The protected constructor reads the fields in exactly the order writeToParcel writes them, and
 * CREATOR delegates to that constructor. equals compares only order id and push type, so two
 * pushes of the same type for the same order are equal even when their texts differ.
 */
package com.weldaro.rider.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 推送订单消息
 */
public class OrderNotify implements Parcelable {

    /**
     * 订单ID
     */
    public String orderId;
    /**
     * 内部订单ID
     * {@link #orderId}
     */
    public String elemeWaybillNo;

    /**
     * 订单推送类型
     */
    public int type;

    /**
     * 骑手可得佣金
     * <pre>
     *     - 用于推送接单成功的时间有页面显示
     *     - 推送字段名 income
     * </pre>
     */
    public String income;

    /**
     * 商家ID
     * <pre>
     *     - 用于新单推送
     *     - 推送字段名 shopId
     * </pre>
     */
    public String shopId;

    /**
     * 商家名称
     * <pre>
     *     - 用于新单推送
     *     - 推送字段名 shopName
     * </pre>
     */
    public String shopName;

    /**
     * 商家地址
     * <pre>
     *     - 用于新单推送
     *     - 推送字段名 shopAddr
     * </pre>
     */
    public String shopAddr;

    /**
     * 客户地址
     * <pre>
     *     - 用于新单推送
     *     - 推送字段名 customerAddr
     * </pre>
     */
    public String customerAddr;

    /**
     * 平台Id
     */
    public int platformId;

    /**
     * 语音播报信息
     */
    public String voiceMessage;
    /**
     * 描述信息
     */
    public String desc;

    /**
     * 该订单被抢时，收到的消息
     */
    public String message;

    public OrderNotify() {
    }

    /**
     * Follow writeToParcel here, not the declaration order, because the two orders differ: income
     * is declared before shopId but is read after platformId. Every read must stay at the position
     * of its matching write.
     */
    protected OrderNotify(Parcel in) {
        orderId = in.readString();
        type = in.readInt();
        shopId = in.readString();
        shopName = in.readString();
        shopAddr = in.readString();
        customerAddr = in.readString();
        platformId = in.readInt();
        elemeWaybillNo = in.readString();
        income = in.readString();
        voiceMessage = in.readString();
        desc = in.readString();
        message = in.readString();
    }

    /**
     * Keep this sequence in step with the protected constructor; moving one write shifts every
     * later value onto the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeInt(type);
        dest.writeString(shopId);
        dest.writeString(shopName);
        dest.writeString(shopAddr);
        dest.writeString(customerAddr);
        dest.writeInt(platformId);
        dest.writeString(elemeWaybillNo);
        dest.writeString(income);
        dest.writeString(voiceMessage);
        dest.writeString(desc);
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderNotify> CREATOR = new Creator<OrderNotify>() {
        @Override
        public OrderNotify createFromParcel(Parcel in) {
            return new OrderNotify(in);
        }

        @Override
        public OrderNotify[] newArray(int size) {
            return new OrderNotify[size];
        }
    };

    /**
     * orderId is compared with TextUtils.equals, which treats two nulls as equal. For example, two
     * messages with a null orderId and type 3 are equal. A non-OrderNotify argument, or null,
     * returns false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof OrderNotify) {
            return TextUtils.equals(orderId, ((OrderNotify) obj).orderId) && type == ((OrderNotify) obj).type;
        }
        return false;
    }
}
