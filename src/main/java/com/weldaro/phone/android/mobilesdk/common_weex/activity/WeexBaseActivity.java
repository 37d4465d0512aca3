/*
 * Passes an event between activities. A screen calls registerEventBeforeBack with an event name
 * and a JSON string. The next activity of this type to resume reads both from the "weex" storage
 * area in onResume and removes them there. It then exposes them to subclasses as mEventName and
 * mEventDataMap.
 */
package com.weldaro.phone.android.mobilesdk.common_weex.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.weldaro.phone.android.mobilesdk.common_weex.utils.StorageManager;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class WeexBaseActivity extends BaseActivity {
    protected String mEventName;
    protected Map<String, Object> mEventDataMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Subclasses that call super.onResume() first see both fields already set for this resume.
        super.onResume();

        // These key strings, spelled exactly as they are, must match the ones
        // registerEventBeforeBack writes. A missing name comes back as "".
        mEventName = StorageManager.get("weex", "global_evnet_name", "");
        StorageManager.removeFromCache("weex", "global_evnet_name");

        String eventDataString = StorageManager.get("weex", "global_evnet_data", "");
        StorageManager.removeFromCache("weex", "global_evnet_data");
        // Reset on every resume so that data from an earlier event never carries over into a
        // resume that brings none.
        mEventDataMap = null;
        if (eventDataString != null) {
            JSONObject eventDataJsonObject = JSONObject.parseObject(eventDataString);
            // The map is filled only when the JSON has at least one entry. Otherwise it stays
            // null.
            if (eventDataJsonObject != null && eventDataJsonObject.size() > 0) {
                mEventDataMap = new HashMap<String, Object>();
                Iterator<Map.Entry<String, Object>> iterator = eventDataJsonObject.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> itemNode = iterator.next();
                    mEventDataMap.put(itemNode.getKey(), itemNode.getValue());
                }
            }
        }
    }

    /**
     * Stores the JSON string unparsed. Parsing happens in the reader's onResume, where an empty
     * JSON object leaves mEventDataMap null.
     */
    protected void registerEventBeforeBack(String name, String dataJSONString) {
        StorageManager.putToCache("weex", "global_evnet_name", name);
        StorageManager.putToCache("weex", "global_evnet_data", dataJSONString);
    }
}
