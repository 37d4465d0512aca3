/*
 * Writes an order as JSON and rebuilds it from JSON. Each operation's recorded data is written in
 * queue order, and reading passes each entry back through AliveOperationFactory in the same order,
 * so the rebuilt queue matches the saved one.
 */
package com.milavan.component.aliveorder.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.component.aliveorder.base.IOrderOperation;
import com.milavan.component.aliveorder.model.AliveOrder;

/**
 * Writes an AliveOrder as {"orderId": ..., "operations": [recorded data, ...]} and reads it back
 * through AliveOperationFactory.
 */
public class AliveOrderSerializer {

    public static String toJsonString(AliveOrder order) {
        JSONObject root = new JSONObject();
        root.put("orderId", order.getOrderId());
        JSONArray operations = new JSONArray();
        for (IOrderOperation operation : order.getOperationQueue()) {
            // Only the recorded data is written, not the operation object, so the executors are
            // chosen again when the order is read back.
            operations.add(operation.getData());
        }
        root.put("operations", operations);
        return root.toJSONString();
    }

    public static AliveOrder fromJsonString(String json) {
        JSONObject root = JSON.parseObject(json);
        AliveOrder order = new AliveOrder(root.getString("orderId"));
        JSONArray operations = root.getJSONArray("operations");
        // If the "operations" key is absent, the order comes back with no operations.
        if (operations != null) {
            for (int i = 0; i < operations.size(); i++) {
                order.addOperation(AliveOperationFactory.create(operations.getJSONObject(i)));
            }
        }
        return order;
    }
}
