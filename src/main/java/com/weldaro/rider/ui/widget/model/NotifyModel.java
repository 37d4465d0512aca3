/*
 * Plain data holder for one notification card: every field is public and set directly by callers,
 * with only Java's defaults (null strings, zero ints) and no checks. Implementing Serializable
 * lets the whole card pass through Java serialization, so adding or renaming fields changes the
 * serialized form.
 */
package com.weldaro.rider.ui.widget.model;

import java.io.Serializable;

/**
 * Content of a new-order or waybill card shown in the floating notification.
 */
public class NotifyModel implements Serializable {

    public String title;
    public String shopName;
    public String shopAddress;
    public String customerAddress;
    public int type;
    public String desc;
    public String message;
    public String detail;
    public String orderId;
    public int platformId;
    public int voiceType;

    @Override
    public String toString() {
        // Lists every field; a null string prints as 'null' inside its quotes.
        return "NotifyModel{" +
                "title='" + title + '\'' +
                ", shopName='" + shopName + '\'' +
                ", shopAddress='" + shopAddress + '\'' +
                ", customerAddress='" + customerAddress + '\'' +
                ", type=" + type +
                ", desc='" + desc + '\'' +
                ", message='" + message + '\'' +
                ", detail='" + detail + '\'' +
                ", orderId='" + orderId + '\'' +
                ", platformId=" + platformId +
                ", voiceType=" + voiceType +
                '}';
    }
}
