package com.milavan.sdk.module;

/** A read mark of an order to report: order_id and read_action (1 order read, 2 user words read). */
public class OrderReadStatus {

    private String order_id;
    private int read_action;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public int getRead_action() {
        return read_action;
    }

    public void setRead_action(int read_action) {
        this.read_action = read_action;
    }
}
