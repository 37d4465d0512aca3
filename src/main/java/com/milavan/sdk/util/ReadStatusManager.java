package com.milavan.sdk.util;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.module.OrderReadStatus;

/**
 * Keeps the read marks of the orders a list showed, in the SDK's preferences, until they are
 * reported: one mark per order, a user-words mark (2) outranking an order mark (1).
 */
public class ReadStatusManager {

    private static final ReadStatusManager INSTANCE = new ReadStatusManager("map_order_read_status");

    private final String mStoreKey;

    protected ReadStatusManager(String storeKey) {
        mStoreKey = storeKey;
    }

    public static ReadStatusManager getInstance() {
        return INSTANCE;
    }

    /** Stores the mark of the order shown at the list position. */
    public synchronized void add(OrderReadStatus status, int position) {
        if (status == null || status.getOrder_id() == null) {
            return;
        }
        SharedPreferences preferences = CourierSDK.instance().preferences();
        JSONObject marks = JSON.parseObject(preferences.getString(mStoreKey, "{}"));
        if (marks == null) {
            marks = new JSONObject();
        }
        Integer known = marks.getInteger(status.getOrder_id());
        if (known != null && known >= status.getRead_action()) {
            return;
        }
        marks.put(status.getOrder_id(), status.getRead_action());
        preferences.edit().putString(mStoreKey, marks.toJSONString()).apply();
    }
}
