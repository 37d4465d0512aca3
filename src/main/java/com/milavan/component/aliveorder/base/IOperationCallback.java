package com.milavan.component.aliveorder.base;

import com.alibaba.fastjson.JSONObject;

/**
 * Reports one order's queue run: onStart with its order id, onFinish with
 * {"taskOrderId", "needRemove", ...} once the run ends.
 */
public interface IOperationCallback {
    void onStart(String orderId);

    void onFinish(JSONObject response);
}
