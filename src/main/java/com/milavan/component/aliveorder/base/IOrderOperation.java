package com.milavan.component.aliveorder.base;

import com.alibaba.fastjson.JSONObject;

/**
 * One recorded step of an order's offline flow, as the page recorded it.
 */
public interface IOrderOperation {

    /** The step's "identifier"; removeOperation uses it. */
    String getId();

    /** The recorded data, kept as given. */
    JSONObject getData();

    /** Runs the step; the callback gets the executor's reply or its failure. */
    void execute(IExecuteCallback callback);

    interface IExecuteCallback {
        void onSuccess(JSONObject data);

        void onFail(String errorCode, String errorMsg);
    }
}
