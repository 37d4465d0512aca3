package com.milavan.sdk.common.model;

/** A pick-up order; its sender is where the courier navigates to. */
public class Order {

    private Custom sender;

    public Custom getSender() {
        return sender;
    }

    public void setSender(Custom sender) {
        this.sender = sender;
    }
}
