/*
 * Turns the page's network.requestMtop arguments into an MtopRequestParams and sends it through
 * HxNetworkSdk. The page is answered asynchronously from the listener. On success the response
 * body is wrapped under "data". On failure the gateway's code, message and body are passed through
 * unchanged. Only api is required; every other field falls back to a default.
 */
package com.milavan.wireless.hybridx.ecology.api.network;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;
import com.milavan.wireless.hybridx.ecology.api.network.listener.HxRequestListener;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;
import com.milavan.wireless.hybridx.framework.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * network.requestMtop {api, version, method, data, headers, ecode, needLogin, isSec} answering
 * {data} or the gateway's error code, message and data.
 */
@HeDomain(name = "network")
public class HxNetworkApi extends CustomApi {

    @HeMethod(uiThread = false)
    public void requestMtop(final IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        String api = jsonUtil.getParamString("api", null);
        // A blank or missing api fails with 1001 and sends no request.
        if (StringUtil.isTrimEmptyOrNull(api)) {
            _failure(context, "1001", "api is null");
            return;
        }
        MtopRequestParams params = new MtopRequestParams();
        params.api = api;
        // version defaults to "1.0". method stays null when absent, which MtopRequestParams treats
        // as POST.
        params.version = jsonUtil.getParamString("version", "1.0");
        params.method = jsonUtil.getParamString("method", null);
        params.data = jsonUtil.getParamJsonObject("data", null);
        JSONObject headers = jsonUtil.getParamJsonObject("headers", null);
        // Header values are flattened with getString, so {"x": 5} becomes "x" → "5". When no
        // headers are given, params.headers stays null.
        if (headers != null) {
            Map<String, String> map = new HashMap<>();
            for (String key : headers.keySet()) {
                map.put(key, headers.getString(key));
            }
            params.headers = map;
        }
        // ecode and isSec default to 0 and needLogin to false, so a request is neither
        // session-signed nor sent with the security token unless the page asks for it.
        params.ecode = jsonUtil.getParamInt("ecode", 0);
        params.needLogin = jsonUtil.getParamBoolean("needLogin", false);
        params.isSec = jsonUtil.getParamInt("isSec", 0);
        try {
            // The anonymous listener fixes both body types to JSONObject; according to
            // HxRequestListener, these type arguments are read from the implementing class.
            HxNetworkSdk.getInstance().requestMtop(context.getContext(), params, new HxRequestListener<JSONObject, JSONObject>() {
                @Override
                public void onSuccess(JSONObject body, Map<String, List<String>> headers) {
                    JsonUtil result = new JsonUtil();
                    result.addParamJsonObject("data", body);
                    _success(context, result.buildParamJSONObject());
                }

                @Override
                public void onFailure(String errorCode, String errorMsg, Map<String, List<String>> headers, JSONObject body) {
                    // Response headers are not forwarded to the page on either path.
                    _failure(context, errorCode, errorMsg, body);
                }
            });
        } catch (HeApiException e) {
            // Only the synchronous service check throws here; failures after the request starts
            // arrive through onFailure instead.
            handleHeApiException(e, context);
        }
    }
}
