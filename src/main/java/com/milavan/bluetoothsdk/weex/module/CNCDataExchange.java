/*
 * Gives Weex scripts a cached print task: it reads the string stored under the key, parses it as a
 * PrintModel and returns selected fields, or only success false when no model results.
 */
package com.milavan.bluetoothsdk.weex.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.bluetoothsdk.ModeType;
import com.milavan.bluetoothsdk.PrintModel;
import com.milavan.bluetoothsdk.cache.CacheManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class CNCDataExchange extends WXModule {

    @JSMethod
    public void getItem(String keyStr, JSCallback callback) {
        String in = CacheManager.getInstance().get(mWXSDKInstance.getContext(), keyStr);
        PrintModel out = JSON.parseObject(in, PrintModel.class);
        if (out == null) {
            JSONObject empty = new JSONObject();
            empty.put("success", false);
            callback.invoke(empty);
            return;
        }
        JSONObject data = new JSONObject();
        data.put("taskId", out.taskId);
        data.put("milavanUserID", out.userId);
        // Scripts get 1 for ModeType.Print and 0 for every other mode.
        data.put("modeType", out.modeType == ModeType.Print ? 1 : 0);
        data.put("userCpcode", out.userCpcode);
        data.put("mailCpcode", out.mailCpcode);
        JSONObject result = new JSONObject();
        result.put("success", true);
        result.put("data", data);
        callback.invoke(result);
    }
}
