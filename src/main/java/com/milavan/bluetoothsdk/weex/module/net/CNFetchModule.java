/*
 * Lets Weex scripts call remote APIs: the JSON argument is parsed into a ParamModel, wrapped as a
 * CNWXRequestParam and run through a workflow chain. Success and failure both answer through the
 * same callback as maps carrying a success flag. invokeAndKeepAlive keeps that callback usable
 * after each answer.
 */
package com.milavan.bluetoothsdk.weex.module.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.bluetoothsdk.CNSdk;
import com.milavan.bluetoothsdk.net.CNWXResponse;
import com.milavan.sdk.cnhybrid.weex.module.base.ErrorInfo;
import com.milavan.bluetoothsdk.util.JsonUtil;
import com.milavan.sdk.top.ExceptionHandler;
import com.milavan.sdk.top.TopException;
import com.milavan.sdk.top.model.TopDataWrap;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;

public class CNFetchModule extends WXModule {

    @JSMethod
    public void requestWithParams(String params, final JSCallback callback) {
        // A null model means empty input, and the error map reports it without sending any
        // request.
        ParamModel paramModel = ParamParser.parseRequestParam(params);
        if (paramModel == null) {
            if (callback != null) {
                callback.invokeAndKeepAlive(getErrorResponse(new IllegalArgumentException("Invalid request params")));
            }
            return;
        }
        // The chain runs the request action, then passes its TopDataWrap to end on success or the
        // throwable to onError, and only begins once start is called.
        Work.make().next(new CNWXRequestParam(paramModel).action())
                .end(new EndAction<TopDataWrap<String>>() {
                    @Override
                    public void end(TopDataWrap<String> payload) {
                        CNWXResponse<String> response = new CNWXResponse<>();
                        response.success = true;
                        response.data = payload.data;
                        Map<String, Object> dataMap = new HashMap<>();
                        dataMap.put("success", true);
                        // JSON strings are handed back parsed, other data as is
                        if (response.data instanceof String) {
                            if (JsonUtil.isJsonFormat(response.data)) {
                                dataMap.put("data", JSON.parse(response.data));
                            } else {
                                dataMap.put("data", response.data);
                            }
                        } else {
                            dataMap.put("data", response.data);
                        }
                        if (callback != null) {
                            callback.invokeAndKeepAlive(dataMap);
                        }
                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable cause) {
                        if (callback != null) {
                            callback.invokeAndKeepAlive(getErrorResponse(cause));
                        }
                    }
                })
                .start();
    }

    /**
     * Builds the failure map: success false, with the handled message under both error and
     * message. A TopException also adds a code, taken from sub_code when that is non-empty and
     * otherwise from the numeric code as text, so an empty sub_code with code 15 gives "15".
     */
    private Map<String, Object> getErrorResponse(Throwable t) {
        Map<String, Object> result = new HashMap<>();
        result.put("success", false);
        String errorMsg = new ExceptionHandler(CNSdk.getInstance().getContext(), false).handleException(t).getErrorMsg();
        result.put("error", errorMsg);
        result.put("message", errorMsg);

        if (t instanceof TopException) {
            String code;
            TopException exception = (TopException) t;

            if (!TextUtils.isEmpty(exception.topError.sub_code)) {
                code = exception.topError.sub_code;
            } else {
                code = exception.topError.code + "";
            }

            result.put("errorInfo", new ErrorInfo(errorMsg, code));
            result.put("code", code);
        }
        return result;
    }
}
