/*
 * Holds one parcel to deliver, filled through setters, and derives from status, the send flag and
 * the phone whether it can be picked for batch SMS. It copies itself across an Android Parcel
 * through writeToParcel and the Parcel constructor, which must handle the same fields in the same
 * order. The local checked flag travels with it, so a selection survives being passed between
 * screens.
 */
package com.milavan.sdk.module;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.milavan.sdk.common.base.adapter.IOrderItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A parcel to deliver, as the dispatch APIs answer it: the receiver, the mail number, the delivery
 * status (0 = still to deliver), the SMS state of the last notification and the receiver's words
 * and labels. checked is the list's local selection.
 */
public class DeliveryOrder implements IOrderItem, Parcelable {

    /** Labels the receiver set on the order (e.g. "put in the locker"). */
    public static class ReceiverLabelList {
        /**
         * Parcelled as a plain string list; the wrapper is rebuilt on reading.
         */
        public List<String> labels;
    }

    private String orderId;
    private String mailNo;
    private String receiverName;
    private String receiverPhone;
    private String receiverAddress;
    /**
     * Public and also behind getStatus and setStatus, so writes can bypass the setter;
     * canBeSelected reads the field directly.
     */
    public int status;
    private String userWord;
    private boolean userWordRead;
    private boolean orderRead;
    private String orderLabel;
    private String expireLabel;
    private boolean orangeLabel;
    private String poiId;
    /** The order group (place) the order belongs to on the delivery map (pushes carry it). */
    private String groupId;
    private int distance;
    private long gmtModifiedTime;
    private boolean canSendMessage;
    private int notificationCount;
    private String prompt;
    /** State of the last SMS: 0 sending, 1 sent, 3 failed. */
    private int lastSmsStatus;
    private long failedSmsId;
    /**
     * Not written to the Parcel, so a copy made from a Parcel has it null even when the original
     * held a value.
     */
    private ServiceDetail serviceDetail;
    public ReceiverLabelList receiverLabelList;
    /**
     * Only local selection state, yet it is parcelled too; a restored order keeps its tick.
     */
    private boolean checked;

    public DeliveryOrder() {
    }

    /**
     * Reads each field in exactly the order writeToParcel writes it. Adding, removing or moving a
     * field on one side alone shifts every later read and fills fields with the wrong data.
     */
    protected DeliveryOrder(Parcel in) {
        orderId = in.readString();
        mailNo = in.readString();
        receiverName = in.readString();
        receiverPhone = in.readString();
        receiverAddress = in.readString();
        status = in.readInt();
        userWord = in.readString();
        // Booleans travel as single bytes, 1 or 0, and any non-zero byte reads as true.
        userWordRead = in.readByte() != 0;
        orderRead = in.readByte() != 0;
        orderLabel = in.readString();
        expireLabel = in.readString();
        orangeLabel = in.readByte() != 0;
        poiId = in.readString();
        groupId = in.readString();
        distance = in.readInt();
        gmtModifiedTime = in.readLong();
        canSendMessage = in.readByte() != 0;
        notificationCount = in.readInt();
        prompt = in.readString();
        lastSmsStatus = in.readInt();
        failedSmsId = in.readLong();
        // Parcel returns null for a list written as null, so a missing wrapper stays missing. A
        // wrapper whose labels were null also comes back as null, and an empty list comes back as
        // a wrapper with an empty list.
        ArrayList<String> labels = in.createStringArrayList();
        if (labels != null) {
            receiverLabelList = new ReceiverLabelList();
            receiverLabelList.labels = labels;
        }
        checked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(mailNo);
        dest.writeString(receiverName);
        dest.writeString(receiverPhone);
        dest.writeString(receiverAddress);
        dest.writeInt(status);
        dest.writeString(userWord);
        dest.writeByte((byte) (userWordRead ? 1 : 0));
        dest.writeByte((byte) (orderRead ? 1 : 0));
        dest.writeString(orderLabel);
        dest.writeString(expireLabel);
        dest.writeByte((byte) (orangeLabel ? 1 : 0));
        dest.writeString(poiId);
        dest.writeString(groupId);
        dest.writeInt(distance);
        dest.writeLong(gmtModifiedTime);
        dest.writeByte((byte) (canSendMessage ? 1 : 0));
        dest.writeInt(notificationCount);
        dest.writeString(prompt);
        dest.writeInt(lastSmsStatus);
        dest.writeLong(failedSmsId);
        // Writes null both when there is no wrapper and when the wrapper holds null labels; the
        // reader cannot tell these apart.
        dest.writeStringList(receiverLabelList == null ? null : receiverLabelList.labels);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by name when it unparcels the class, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<DeliveryOrder> CREATOR = new Creator<DeliveryOrder>() {
        @Override
        public DeliveryOrder createFromParcel(Parcel in) {
            return new DeliveryOrder(in);
        }

        @Override
        public DeliveryOrder[] newArray(int size) {
            return new DeliveryOrder[size];
        }
    };

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either means no phone.
     */
    public boolean hasPhoneNumber() {
        return !TextUtils.isEmpty(receiverPhone);
    }

    /** An SMS can go to the receiver when the server allows it and the order has a phone number. */
    public boolean canSendSMS() {
        // Example: canSendMessage true with receiverPhone null gives false, and true with
        // "13800000000" gives true.
        return canSendMessage && hasPhoneNumber();
    }

    /** Only orders still to deliver that can take an SMS are selectable for batch sending. */
    public boolean canBeSelected() {
        // Example: status 0, send allowed and a phone give true. Any other status, including an
        // order already delivered, gives false whatever the SMS fields say.
        return status == 0 && canSendSMS();
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getMailNo() {
        return mailNo;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserWord() {
        return userWord;
    }

    public void setUserWord(String userWord) {
        this.userWord = userWord;
    }

    public boolean isUserWordRead() {
        return userWordRead;
    }

    public void setUserWordRead(boolean userWordRead) {
        this.userWordRead = userWordRead;
    }

    public boolean isOrderRead() {
        return orderRead;
    }

    public void setOrderRead(boolean orderRead) {
        this.orderRead = orderRead;
    }

    public String getOrderLabel() {
        return orderLabel;
    }

    public void setOrderLabel(String orderLabel) {
        this.orderLabel = orderLabel;
    }

    public String getExpireLabel() {
        return expireLabel;
    }

    public void setExpireLabel(String expireLabel) {
        this.expireLabel = expireLabel;
    }

    public boolean isOrangeLabel() {
        return orangeLabel;
    }

    public void setOrangeLabel(boolean orangeLabel) {
        this.orangeLabel = orangeLabel;
    }

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        // No unit is fixed here; the value is stored as given.
        this.distance = distance;
    }

    public long getGmtModifiedTime() {
        return gmtModifiedTime;
    }

    public void setGmtModifiedTime(long gmtModifiedTime) {
        this.gmtModifiedTime = gmtModifiedTime;
    }

    public boolean isCanSendMessage() {
        return canSendMessage;
    }

    public void setCanSendMessage(boolean canSendMessage) {
        this.canSendMessage = canSendMessage;
    }

    public int getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(int notificationCount) {
        this.notificationCount = notificationCount;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public int getLastSmsStatus() {
        return lastSmsStatus;
    }

    public void setLastSmsStatus(int lastSmsStatus) {
        this.lastSmsStatus = lastSmsStatus;
    }

    public long getFailedSmsId() {
        return failedSmsId;
    }

    public void setFailedSmsId(long failedSmsId) {
        this.failedSmsId = failedSmsId;
    }

    public ServiceDetail getServiceDetail() {
        return serviceDetail;
    }

    public void setServiceDetail(ServiceDetail serviceDetail) {
        this.serviceDetail = serviceDetail;
    }

    public ReceiverLabelList getReceiverLabelList() {
        return receiverLabelList;
    }

    public void setReceiverLabelList(ReceiverLabelList receiverLabelList) {
        // Replacing the wrapper also changes what is parcelled next: null here writes a null list.
        this.receiverLabelList = receiverLabelList;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Changes only local state; nothing here checks canBeSelected first, so callers must check
        // it before ticking.
        this.checked = checked;
    }
}
