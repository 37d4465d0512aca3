/*
 * Lets Weex JavaScript call TOP APIs with either a JSON string or a URL-style "api?k=v&k2=v2"
 * string. parseRequestParam picks the parser, and the resulting CNWXTopParam becomes a start
 * action from TopService's HTTP engine. That action runs in a workflow Work chain. On success the
 * end step sends back the data string. On error, CNTopUtil.handleException turns the throwable
 * into a code and message that fill the failure response.
 */
package com.milavan.sdk.cnhybrid.weex.module;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.base.utils.CNLog;
import com.milavan.sdk.base.utils.JsonUtil;
import com.milavan.sdk.cnhybrid.weex.module.base.BaseWXModule;
import com.milavan.sdk.cnhybrid.weex.module.base.CNWXResponse;
import com.milavan.sdk.cnhybrid.weex.module.base.ErrorInfo;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.wireless.cntop.CNTopUtil;
import com.milavan.wireless.cntop.base.CNTopExcpetion;
import com.milavan.wireless.cntop.request.CNWXTopParam;
import com.milavan.wireless.cntop.service.TopService;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;
import workflow.action.StartAction;

/**
 * weex端top请求能力
 * 支持json和url两种参数格式请求top接口
 *
 */
public class CNWXTopModule extends BaseWXModule {

    private static final String TAG = "CNWXTopModule";

    @JSMethod
    public void requestWithParams(String paramsStr, final JSCallback callback) {
        CNLog.d(TAG, "param:" + paramsStr);
        // This is null when the input is empty, or when JSON input has no api or cannot be
        // converted. It is passed on unchanged.
        CNWXTopParam param = parseRequestParam(paramsStr);
        TopService mService = TopService.getInstance();
        StartAction request = mService.getHttpEngin().createDataAction(param);

        Work.make().sub(request).next(new EndAction<TopDataWrap<String>>() {
            @Override
            public void end(TopDataWrap<String> stringTopDataWrap) {
                // A null wrapper is still reported as success, just with null data.
                String data = stringTopDataWrap == null ? null : stringTopDataWrap.data;
                CNWXResponse response = new CNWXResponse();
                response.success = true;
                response.data = data;
                sendResultToWeex(callback, response);

            }
        }).onError(new ErrorListener() {
            @Override
            public void onError(Throwable e) {
                CNTopExcpetion cnTopExcpetion = CNTopUtil.handleException(e);
                // If handleException returns null, the callback is never called.
                if (cnTopExcpetion != null) {
                    CNWXResponse response = new CNWXResponse();
                    response.success = false;
                    // Code and message are copied into code/errorCode, message/error and
                    // errorInfo, so JavaScript reading any of these fields sees the same values.
                    response.code = cnTopExcpetion.code;
                    response.errorCode = cnTopExcpetion.code;
                    response.message = cnTopExcpetion.msg;
                    response.error = cnTopExcpetion.msg;
                    response.errorInfo = new ErrorInfo(cnTopExcpetion.msg, cnTopExcpetion.code);
                    sendResultToWeex(callback, response);
                }
            }
        }).flow();
    }


    /**
     * 将字符串转成request
     *
     * @param paramsStr
     * @return
     */
    private CNWXTopParam parseRequestParam(String paramsStr) {

        if (!TextUtils.isEmpty(paramsStr)) {
            //check if it is in json format
            boolean isJson = JsonUtil.isJsonFormat(paramsStr);
            // Any text that JsonUtil does not recognize as JSON is parsed as the URL form.
            if (isJson) {
                return parseJSONParam(paramsStr);
            } else {
                return parseStrParam(paramsStr);
            }
        }
        return null;
    }


    /**
     * 将json转成request
     * 此处请求的dataParams是TopParam的一个HashMap，所以此处要考虑到如果value过来的是一个数组，要转译成逗号分隔的字符串
     *
     * @param paramsStr
     * @return
     */
    private CNWXTopParam parseJSONParam(String paramsStr) {
        // Any exception during parsing or conversion makes the method return null. Without a
        // non-empty api no param is built, and data is ignored.
        CNWXTopParam param = null;
        try {
            JSONObject jsonObject = JSON.parseObject(paramsStr);
            String apiName = jsonObject.getString("api");
            // "data" is read as a string and parsed again, so it may be a nested object or a
            // string holding JSON. If it is absent, the param has no extra map.
            Map data = (Map) JSONObject.parse(jsonObject.getString("data"));
            if (!TextUtils.isEmpty(apiName)) {
                param = new CNWXTopParam(apiName);
            }
            if (data != null && param != null) {
                Map<String, String> parseData = new HashMap<>();
                Iterator iterator = data.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    if (entry.getValue() instanceof JSONArray) {
                        // A comma is added before every element and the first one is removed
                        // afterwards. So ["a","b",3] becomes "a,b,3", and an empty array becomes
                        // "".
                        StringBuilder sb = new StringBuilder();
                        JSONArray jsonArray = (JSONArray) entry.getValue();
                        int length = jsonArray.size();
                        for (int i = 0; i < length; i++) {
                            sb.append(",");
                            sb.append(jsonArray.getString(i));
                        }
                        if (!TextUtils.isEmpty(sb.toString())) {
                            sb.deleteCharAt(0);
                        }
                        parseData.put(entry.getKey().toString(), sb.toString());
                    } else {
                        parseData.put(entry.getKey().toString(), entry.getValue().toString());
                    }
                }
                param.setExtraMap(parseData);
            }
        } catch (Exception e) {
            CNLog.e(TAG, e.getMessage());
            param = null;
        }
        return param;
    }

    /**
     * 将String类型请求转成request
     *
     * @param paramsStr
     * @return
     */
    private CNWXTopParam parseStrParam(String paramsStr) {
        CNWXTopParam param = null;
        if (!TextUtils.isEmpty(paramsStr)) {
            // The api name is the text before the first '?'. For example, "x.y?a=1&b" gives api
            // "x.y" with a="1" and b="".
            String split[] = paramsStr.split("[?]");
            String apiName = split[0];
            param = new CNWXTopParam(apiName);
            if (split.length > 1) {
                param.setExtraMap(parseURLRequest(paramsStr));
            }
        }
        return param;
    }

    /**
     * Parse url request parameter
     *
     * @param url
     * @return
     */
    public Map<String, String> parseURLRequest(String url) {
        // Each &-separated pair is split on every '='. Only the first two pieces count, so "k=a=b"
        // stores "a". A later duplicate key overwrites an earlier one. A bare key maps to "", and
        // a pair with an empty key and no value is skipped.
        Map<String, String> params = new HashMap<String, String>();
        String paramStr = truncateUrlParam(url);
        if (null == paramStr)
            return params;

        String[] pairs = paramStr.split("[&]");

        String[] keyValue = null;
        for (String string : pairs) {
            keyValue = string.split("[=]");
            if (keyValue.length > 1)
                params.put(keyValue[0], keyValue[1]);
            else if (!TextUtils.isEmpty(keyValue[0]))
                params.put(keyValue[0], "");
        }

        return params;
    }

    /**
     * 截取url中?之后的参数部分
     *
     * @param url
     * @return
     */
    private static String truncateUrlParam(String url) {
        // Splitting on every '?' means only the text between the first and second '?' is returned.
        // "a?x=1?y=2" yields "x=1", while "a" or "a?" yields null.
        url = url.trim();
        String[] truncate = null;
        String target = null;

        truncate = url.split("[?]");
        if (url.length() > 1) {
            if (truncate != null && truncate.length > 1 && truncate[1] != null) {
                target = truncate[1];
            }
        }

        return target;
    }


}
