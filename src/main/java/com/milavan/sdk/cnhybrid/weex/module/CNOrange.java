/*
 * Lets Weex pages read remote configuration from OrangeConfig, either a whole custom group or a
 * single key within a group, with the parameters passed as a JSON string. Empty input, missing
 * fields and any exception all end in the same failure response.
 */
package com.milavan.sdk.cnhybrid.weex.module;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.cnhybrid.weex.module.base.BaseWXModule;
import com.milavan.sdk.cnhybrid.weex.module.base.CNWXResponse;
import com.taobao.orange.OrangeConfig;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

public class CNOrange extends BaseWXModule {

    public static final String GROUP_NAME = "group_name";

    public static final String KEY = "key";

    @JSMethod
    public void getCustomizedConfig(String paramStr, JSCallback jsCallback) {

        // Exceptions, such as malformed JSON from parseParam, are swallowed so that control falls
        // through to the failure reply below.
        try {
            JSONObject param = parseParam(paramStr);

            if (param != null && param.containsKey(GROUP_NAME)) {
                String groupName = param.getString(GROUP_NAME);
                // The empty string is the default handed to Orange, so a success reply may carry
                // an empty value.
                String customConfig = OrangeConfig.getInstance().getCustomConfig(groupName, "");
                sendResultToWeex(jsCallback, CNWXResponse.buildSuccessResponse(customConfig));
                return;
            }
        } catch (Exception e) {

        }

        sendResultToWeex(jsCallback, CNWXResponse.buildFailResponse("配置获取失败"));
    }

    @JSMethod
    public void getKeyValueConfig(String paramStr, JSCallback jsCallback) {

        try {
            JSONObject param = parseParam(paramStr);

            // Both group_name and key must be present; a request with only one of them gets the
            // failure reply.
            if (param != null && param.containsKey(GROUP_NAME) && param.containsKey(KEY)) {
                String groupName = param.getString(GROUP_NAME);
                String key = param.getString(KEY);
                String customConfig = OrangeConfig.getInstance().getConfig(groupName, key, "");
                sendResultToWeex(jsCallback, CNWXResponse.buildSuccessResponse(customConfig));
                return;
            }
        } catch (Exception e) {

        }

        sendResultToWeex(jsCallback, CNWXResponse.buildFailResponse("配置获取失败"));
    }

    private JSONObject parseParam(String paramStr) {
        // Null or empty input returns null, which the callers treat like a missing group.
        if (TextUtils.isEmpty(paramStr)) {
            return null;
        }

        return JSON.parseObject(paramStr);
    }

}
