package com.milavan.sdk.common.helper;

import com.milavan.sdk.common.model.Order;

import java.util.HashMap;
import java.util.Map;

/**
 * The pickup orders last loaded, by order id, so a screen can show an order at once while it asks
 * the server again.
 */
public class OrderCacheHelper {

    private static final OrderCacheHelper INSTANCE = new OrderCacheHelper();

    private final Map<String, Order> orders = new HashMap<>();

    public static OrderCacheHelper instance() {
        return INSTANCE;
    }

    /** The cached order, or null. */
    public synchronized Order getOrder(String orderId) {
        return orderId == null ? null : orders.get(orderId);
    }

    /** Keeps the order as the latest state of its id; null or id-less orders are ignored. */
    public synchronized void updateOrderStatus(Order order) {
        if (order != null && order.getOrderId() != null) {
            orders.put(order.getOrderId(), order);
        }
    }
}
