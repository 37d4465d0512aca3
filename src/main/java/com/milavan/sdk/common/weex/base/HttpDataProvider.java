package com.milavan.sdk.common.weex.base;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.common.weex.model.CNWXRequest;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.wireless.cntop.CNTopUtil;
import com.milavan.wireless.cntop.base.CNTopExcpetion;
import com.milavan.wireless.cntop.request.CNWXTopParam;

import workflow.a.g;
import workflow.d;
import workflow.j;

/**
 * Sends a Weex page's request to the gateway (the request's api is the method, its data the
 * parameters) and hands the one answer to the listener on the main thread: success with the data
 * (JSON text parsed), or failure with the gateway's code and message.
 */
public class HttpDataProvider {

    public void getResponse(CNWXRequest request, final RequestListener listener) {
        CNWXTopParam param = new CNWXTopParam(request.api);
        if (request.data != null) {
            param.setExtraMap(request.data);
        }
        j.a().d(param.startAction())
                .e(new g<TopDataWrap<String>>() {
                    @Override
                    public void end(TopDataWrap<String> wrap) {
                        CNWXResponse<Object> response = new CNWXResponse<>();
                        response.success = true;
                        response.data = parse(wrap.data);
                        listener.onResponse(response);
                    }
                })
                .a(new d() {
                    @Override
                    public void onError(Throwable throwable) {
                        CNTopExcpetion error = CNTopUtil.handleException(throwable);
                        CNWXResponse<Object> response = new CNWXResponse<>();
                        response.success = false;
                        response.code = error.code;
                        response.message = error.msg;
                        response.error = error.msg;
                        listener.onResponse(response);
                    }
                })
                .h();
    }

    private static Object parse(String data) {
        if (data == null) {
            return null;
        }
        try {
            return JSON.parse(data);
        } catch (RuntimeException notJson) {
            return data;
        }
    }
}
