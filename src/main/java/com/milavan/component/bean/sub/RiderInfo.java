package com.milavan.component.bean.sub;

/**
 * The rider an order is assigned to.
 */
public class RiderInfo {
    private String riderId;

    public String getRiderId() {
        return riderId;
    }

    public void setRiderId(String riderId) {
        this.riderId = riderId;
    }
}
