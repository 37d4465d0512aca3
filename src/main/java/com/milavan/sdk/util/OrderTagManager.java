package com.milavan.sdk.util;

import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.module.DeliveryOrder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Reports the tags (user message, complaint, ...) shown on order rows, once per order and tag:
 * a list registers its tags, and each order's tag is hit the first time a row shows it.
 */
public class OrderTagManager {

    private static final OrderTagManager INSTANCE = new OrderTagManager();

    private final Map<String, Set<String>> mReported = new HashMap<>();

    public static OrderTagManager getInstance() {
        return INSTANCE;
    }

    /** Starts a fresh round for the tag; orders reported before are reported again. */
    public synchronized void register(String tag) {
        mReported.put(tag, new HashSet<String>());
    }

    /** Hits pageName/controlName with the order id, the first time the order shows the tag. */
    public void upload(DeliveryOrder order, String tag, String pageName, String controlName) {
        if (order == null || tag == null) {
            return;
        }
        synchronized (this) {
            Set<String> reported = mReported.get(tag);
            if (reported == null) {
                reported = new HashSet<>();
                mReported.put(tag, reported);
            }
            if (!reported.add(order.getOrderId())) {
                return;
            }
        }
        Map<String, String> args = new HashMap<>();
        args.put("order_id", order.getOrderId());
        CNStatisticHelper.customHit(pageName, controlName, args);
    }
}
