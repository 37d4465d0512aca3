package com.milavan.wireless.dpsdk.framework.plugin;

import com.alibaba.fastjson.JSONObject;

/**
 * Answer to one plugin action: success or failure, each with or without a JSON payload.
 */
public interface Callback {

    void success();

    void success(JSONObject result);

    void failure();

    void failure(JSONObject result);
}
