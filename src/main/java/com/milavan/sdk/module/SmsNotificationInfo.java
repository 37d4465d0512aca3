/*
 * A data holder with a private field and a getter/setter pair per value and no logic; it pairs one
 * receiver's mail number and contact data with the outcome of that receiver's message.
 */
package com.milavan.sdk.module;

/** One receiver's notification SMS of a send record, failed or not. */
public class SmsNotificationInfo {

    /**
     * The notification id is a long that reads 0 until it is set.
     */
    private long smsNotificationId;
    private String mailNo;
    private String receiverName;
    private String receiverPhone;
    private String receiverAddress;
    /**
     * failed and failedDesc are set independently, so a failed entry may carry a null description
     * and a description may sit on an entry not marked failed.
     */
    private boolean failed;
    private String failedDesc;

    public long getSmsNotificationId() {
        return smsNotificationId;
    }

    public void setSmsNotificationId(long smsNotificationId) {
        this.smsNotificationId = smsNotificationId;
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

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public String getFailedDesc() {
        return failedDesc;
    }

    public void setFailedDesc(String failedDesc) {
        this.failedDesc = failedDesc;
    }
}
