package com.milavan.bluetoothsdk.weex.module.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Request description: api names the method, and data is a JSON object string flattened into
 * param.
 */
public class ParamModel {
    public String api;
    public HashMap<String, String> param = new HashMap<>();
    public String data;

    public void parseData() {
        if (!TextUtils.isEmpty(data)) {
            Map<String, Object> map = (Map<String, Object>) JSONObject.parse(data);
            if (map != null) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    // Each non-null value is stored as its toString form. Keys from data overwrite
                    // param entries with the same name.
                    if (entry.getValue() != null) {
                        param.put(entry.getKey().toString(), entry.getValue().toString());
                    }
                }
            }
        }
    }
}
