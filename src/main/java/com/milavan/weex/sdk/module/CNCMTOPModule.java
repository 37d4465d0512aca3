/*
 * Bridges JavaScript to the mtop network SDK. request parses a JSON string holding method, v,
 * needEcodeSign, needSession and businessParam into an MtopRequest, and sends it asynchronously
 * through the shared mtop instance from WeexSDKManager. When the request finishes, the listener
 * copies the success flag, return code, message, version, API name, key and headers into the
 * module's own MtopResponse, then invokes the callback. Any exception thrown while building or
 * sending is caught in request and reported as a failed reply with code Native-Exception.
 */
package com.milavan.weex.sdk.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.weex.sdk.WeexSDKManager;
import com.milavan.weex.sdk.model.CNWXResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class CNCMTOPModule extends WXModule {

    @JSMethod
    public void request(String data, JSCallback callback) {
        try {
            startRequest(data, callback);
        } catch (Exception e) {
            e.printStackTrace();
            // The exception text becomes both message and error, and its cause, if there is one,
            // goes into data.
            CNWXResponse wxResponse = new CNWXResponse(false, "Native-Exception", e.toString(), null);
            if (e.getCause() != null) {
                wxResponse.data = e.getCause().toString();
            }
            callback.invoke(wxResponse);
        }
    }

    private void startRequest(String data, final JSCallback jsCallback) {
        JSONObject paramsTmp = JSON.parseObject(data);
        String method = paramsTmp.getString("method");
        String v = paramsTmp.getString("v");
        // getBooleanValue yields false when the key is missing, while getString gives null for a
        // missing method or v.
        boolean needEcodeSign = paramsTmp.getBooleanValue("needEcodeSign");
        JSONObject businessParam = paramsTmp.getJSONObject("businessParam");
        boolean needSession = paramsTmp.getBooleanValue("needSession");
        MtopRequest request = new MtopRequest();
        request.setApiName(method);
        request.setNeedEcode(needEcodeSign);
        request.setNeedSession(needSession);
        request.setVersion(v);
        // A missing businessParam makes this line throw, and request turns that into a
        // Native-Exception reply.
        request.setData(businessParam.toString());

        MtopCallback.MtopFinishListener myListener = new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object handler) {
                MtopResponse mtopResponse = event.getMtopResponse();
                com.milavan.weex.sdk.model.MtopResponse mtopWxResponse = new com.milavan.weex.sdk.model.MtopResponse(mtopResponse.isApiSuccess(), mtopResponse.getRetCode(), mtopResponse.getRetMsg());
                mtopWxResponse.v = mtopResponse.getV();
                mtopWxResponse.api = mtopResponse.getApi();
                mtopWxResponse.fullKey = mtopResponse.getFullKey();
                mtopWxResponse.headerFields = mtopResponse.getHeaderFields();
                if (mtopResponse.isApiSuccess()) {
                    // Only successful calls carry a body: the data object is turned into a string
                    // and reparsed with fastjson.
                    mtopWxResponse.data = JSON.parse(mtopResponse.getDataJsonObject().toString());
                } else if (!mtopResponse.isSessionInvalid() && !mtopResponse.isSystemError()
                        && !mtopResponse.isNetworkError() && !mtopResponse.isExpiredRequest()
                        && !mtopResponse.is41XResult() && !mtopResponse.isApiLockedResult()
                        && mtopResponse.isMtopSdkError()) {
                }
                jsCallback.invoke(mtopWxResponse);
            }
        };

        WeexSDKManager weexSDKManager       = WeexSDKManager.getInstance();
        weexSDKManager.getMtopInstance().build(request, null).addListener(myListener).asyncRequest();
    }

}
