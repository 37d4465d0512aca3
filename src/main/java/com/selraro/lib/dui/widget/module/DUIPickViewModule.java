/*
 * Opens option and time pickers from Weex JS and reports the outcome. Each method passes the JS
 * map unchanged to DuiPicker and turns its ResultCallback into {"result":"success","data":result}
 * or {"result":"cancel"}, converted with JSON.toJSON before being sent.
 */
package com.selraro.lib.dui.widget.module;

import com.alibaba.fastjson.JSON;
import com.selraro.lib.dui.widget.picker.api.DuiPicker;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;

public class DUIPickViewModule extends WXModule {

    @JSMethod
    public void pick(HashMap<String, Object> stringObjectHashMap, final JSCallback callback) {

        DuiPicker.showOptionPickerView(mWXSDKInstance.getContext(), stringObjectHashMap, new DuiPicker.ResultCallback() {
            @Override
            public void onResult(String result) {
                HashMap<String, Object> map = new HashMap<>(2);
                map.put("result", "success");
                map.put("data", result);
                // invoke rather than invokeAndKeepAlive: each pick call gets one reply, either
                // success or cancel.
                callback.invoke(JSON.toJSON(map));
            }

            @Override
            public void onCancel() {
                HashMap<String, Object> map = new HashMap<>(1);
                map.put("result", "cancel");
                callback.invoke(JSON.toJSON(map));
            }
        });
    }

    @JSMethod
    public void pickTime(HashMap<String, Object> map, final JSCallback callback) {

        DuiPicker.showTimePickerView(mWXSDKInstance.getContext(), map, new DuiPicker.ResultCallback() {
            @Override
            public void onResult(String result) {
                HashMap<String, Object> map = new HashMap<>(2);
                map.put("result", "success");
                map.put("data", result);
                callback.invoke(JSON.toJSON(map));
            }

            @Override
            public void onCancel() {
                HashMap<String, Object> map = new HashMap<>(1);
                map.put("result", "cancel");
                callback.invoke(JSON.toJSON(map));
            }
        });

    }

}
