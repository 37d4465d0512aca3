package com.milavan.sdk.taking.entity;

import java.io.Serializable;

/** What the cancel screen shows and sends: the order, its sender, where it goes, and the reasons offered. */
public class CancelOrderEntity implements Serializable {
    public String orderId;
    public String senderId;
    public String address;
    public String name;
    public String[] reasons;
}
