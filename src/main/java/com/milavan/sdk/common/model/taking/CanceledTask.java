package com.milavan.sdk.common.model.taking;

import java.io.Serializable;

/**
 * Push type 17: a pickup order was cancelled, by whom, and whether it was this courier's.
 */
public class CanceledTask implements Serializable {
    private long orderId;
    private String cancelUserName;
    private boolean mine;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getCancelUserName() {
        return cancelUserName;
    }

    public void setCancelUserName(String cancelUserName) {
        this.cancelUserName = cancelUserName;
    }

    public boolean isMine() {
        return mine;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }
}
