/*
 * Keeps one upload-error record per order id in a process-wide map. All methods lock the same
 * instance.
 */
package com.weldaro.phone.android.mobilesdk.common_rpc.manager;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Upload problems of order photos, per order id. refreshKeeper starts over with a message
 * (empty when the last step went fine); appendMessage adds one.
 */
public class OrderPhotoManager {

    private static final OrderPhotoManager INSTANCE = new OrderPhotoManager();

    private final Map<String, OrderPhotoKeeper> keepers = new HashMap<>();

    public static OrderPhotoManager getInstance() {
        return INSTANCE;
    }

    public synchronized OrderPhotoKeeper getKeeper(String orderId) {
        // A null id answers null without touching the map.
        return orderId == null ? null : keepers.get(orderId);
    }

    public synchronized void refreshKeeper(String orderId, String message) {
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        // Each refresh replaces the record, so the time is reset and earlier messages are dropped.
        OrderPhotoKeeper keeper = new OrderPhotoKeeper(orderId);
        keeper.errorMessage = message;
        keepers.put(orderId, keeper);
    }

    public synchronized void appendMessage(String orderId, String message) {
        // Empty messages are ignored so they add no stray separators.
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(message)) {
            return;
        }
        OrderPhotoKeeper keeper = keepers.get(orderId);
        if (keeper == null) {
            keeper = new OrderPhotoKeeper(orderId);
            keepers.put(orderId, keeper);
        }
        // Messages are joined with ";"; "a" followed by "b" gives "a;b".
        keeper.errorMessage = TextUtils.isEmpty(keeper.errorMessage) ? message : keeper.errorMessage + ";" + message;
    }

    public synchronized void removeKeeper(String orderId) {
        if (orderId != null) {
            keepers.remove(orderId);
        }
    }
}
