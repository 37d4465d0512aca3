/*
 * Records success and failure counts for named Weex events through WeexStatTool, only for events
 * that WeexStatTool.isEventLog accepts. Unlike the other modules it extends WXModule directly and
 * sends no reply.
 */
package com.milavan.sdk.cnhybrid.weex.module;

import android.text.TextUtils;

import com.milavan.wireless.divine.sdk.tool.WeexStatTool;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class CNWXDiagnoseModule extends WXModule {

    public static final String TAG = "CNWXDiagnoseModule";

    @JSMethod
    public void eventSucceed(String eventName, String argumentJsonStr, Map argument) {
        // For event "pay" the key is "&eventName==pay"; the same string is used for the check and
        // for the stat call.
        String eventLogKey = "&eventName==" + eventName;
        if (WeexStatTool.isEventLog(eventLogKey)) {
            Map arg = null;
            arg = createStat("successCnt", "1");

            // Caller entries are merged after the count marker, so an argument holding successCnt
            // replaces the "1".
            if(argument != null){
                arg.putAll(argument);
            }

            if (!TextUtils.isEmpty(argumentJsonStr)) {
                arg.put("requestData", argumentJsonStr);
            }

            WeexStatTool.stat(eventLogKey, arg);
        }
    }

    @JSMethod
    public void eventFailed(String eventName, String errCode, String errMsg, String argumentJsonStr, Map argument) {
        String eventLogKey = "&eventName==" + eventName;
        if (WeexStatTool.isEventLog(eventLogKey)) {
            Map arg;
            arg = createStat("errorCnt", "1");

            if(argument != null){
                arg.putAll(argument);
            }

            // These fields are added after the caller's map, so with errCode "B" and argument
            // {errCode: "A"} the stat carries "B"; null or empty values are skipped, which leaves
            // any caller value in place.
            if (!TextUtils.isEmpty(errCode)) {
                arg.put("errCode", errCode);
            }

            if (!TextUtils.isEmpty(errMsg)) {
                arg.put("errMsg", errMsg);
            }

            if (!TextUtils.isEmpty(argumentJsonStr)) {
                arg.put("requestData", argumentJsonStr);
            }

            WeexStatTool.stat(eventLogKey, arg);
        }
    }

    private Map createStat (String countMarkKey, String countMarkValue) {
        Map arg = new HashMap();
        arg.put(countMarkKey, countMarkValue);
        return arg;
    }
}
