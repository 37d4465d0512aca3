/*
 * Holds the detail a red packet detail request answers, and FlowRedPacketDetail carries it as its
 * model next to the flow value. Fields the answer leaves out stay null, or 0 for status.
 */
package com.milavan.sdk.im.redpacket.rpc.detail;

/**
 * A red packet as the user received it: sender, amount, greeting and state.
 */
public class RedPacketReceiveDetailVo {
    private String sender_photo;
    private String sender_name;
    /**
     * Kept as text and only passed through here; no arithmetic on it is shown.
     */
    private String amount;
    private String memo;
    private int status;

    public String getSender_photo() {
        return sender_photo;
    }

    public void setSender_photo(String sender_photo) {
        this.sender_photo = sender_photo;
    }

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
