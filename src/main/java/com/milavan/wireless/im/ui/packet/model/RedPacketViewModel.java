/*
 * A plain serializable holder of one red packet's display fields and ids, passed between pages as
 * a fragment argument. The opened and unopened pages read the sender name, amount and greeting.
 * Every field is private and is reached only through its getter and setter, with no checks.
 */
package com.milavan.wireless.im.ui.packet.model;

import java.io.Serializable;

/**
 * A thank-you red packet as its pages show it: sender, amount, greeting and state, with the ids
 * that pick it up.
 */
public class RedPacketViewModel implements Serializable {
    private String avatarUrl;
    private String redPacketSenderName;
    /**
     * Kept as display text and shown unchanged; no arithmetic is done on it here.
     */
    private String amount;
    private String tip;
    private int status;
    /**
     * These ids are carried with the model, but the opened and unopened pages do not read them.
     */
    private long senderId;
    private long clusterId;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getRedPacketSenderName() {
        return redPacketSenderName;
    }

    public void setRedPacketSenderName(String redPacketSenderName) {
        this.redPacketSenderName = redPacketSenderName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public long getClusterId() {
        return clusterId;
    }

    public void setClusterId(long clusterId) {
        this.clusterId = clusterId;
    }
}
