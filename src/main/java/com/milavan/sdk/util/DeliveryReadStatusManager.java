package com.milavan.sdk.util;

/** The read marks of the delivery (group) order list, kept apart from the map list's. */
public class DeliveryReadStatusManager extends ReadStatusManager {

    private static final DeliveryReadStatusManager INSTANCE = new DeliveryReadStatusManager();

    private DeliveryReadStatusManager() {
        super("delivery_order_read_status");
    }

    public static DeliveryReadStatusManager getInstance() {
        return INSTANCE;
    }
}
