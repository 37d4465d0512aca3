// Stand-in for the H5 container (Nebula)'s TinyAppIpcTask (com.alipay.mobile.nebulaappproxy.ipc): a task that a mini-app process
// hands to the main process: run(param) there, its result goes back to the callback.
package com.alipay.mobile.nebulaappproxy.ipc;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulaappproxy.utils.Callback;

public abstract class TinyAppIpcTask {
    private JSONObject param;
    private Callback<JSONObject> callback;

    public abstract JSONObject run(JSONObject param);

    public TinyAppIpcTask setParam(JSONObject param) {
        this.param = param;
        return this;
    }

    public TinyAppIpcTask setCallback(Callback<JSONObject> callback) {
        this.callback = callback;
        return this;
    }

    public JSONObject getParam() {
        return param;
    }

    public Callback<JSONObject> getCallback() {
        return callback;
    }
}
