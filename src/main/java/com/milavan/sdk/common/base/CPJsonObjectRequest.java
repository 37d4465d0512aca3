/*
 * Builds Volley POST requests for the SDK's open-platform API. generatorLKJsonObjectRequest
 * assembles the form from the caller's parameters plus method, format, v, timestamp and app_key;
 * getBody URL-encodes it; the listeners unwrap the reply for a RequestHandler. A reply holding the
 * responseKey object goes to onResponseSuccess, while any other reply or a network error becomes a
 * SimpleMsg for onResponseFailed.
 */
package com.milavan.sdk.common.base;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.common.module.SimpleMsg;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * A call of the SDK's open-platform API (router/rest). The parameters (with "method") go as a
 * form; the answer is wrapped as {"&lt;method&gt;_response": {...}} on success or
 * {"error_response": {code, msg, sub_code, sub_msg}} on failure. The handler gets the inner
 * object, or a SimpleMsg holding the message and the whole answer.
 */
public class CPJsonObjectRequest extends JsonObjectRequest {

    /** Setting that points the API at another host (e.g. a local server); empty uses the env's. */
    public static final String API_URL_PROPERTY = CNApis.API_URL_PROPERTY;

    private static final String ERROR_RESPONSE = "error_response";
    /**
     * Message used when neither the reply nor the network error supplies one.
     */
    private static final String DEFAULT_ERROR = "网络请求失败，请稍后重试";

    private final Map<String, String> mParams;

    public interface RequestHandler {
        void onResponseSuccess(JSONObject response);

        void onResponseFailed(SimpleMsg simpleMsg);
    }

    private CPJsonObjectRequest(String url, Map<String, String> params,
                                Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, null, listener, errorListener);
        mParams = params;
        // 15000 ms timeout and 0 retries, so a failed call is reported once rather than sent
        // again.
        setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Builds the request for an API whose answer sits under responseKey
     * (e.g. "milavan_yima_sms_sendrepeat_response" for "milavan.yima.sms.sendrepeat").
     */
    public static JsonObjectRequest generatorLKJsonObjectRequest(final String responseKey, Map<String, String> params,
                                                                 final RequestHandler handler) {
        // Copies the caller's map so the fixed fields added below never change it; null params
        // give a form with only those fixed fields.
        Map<String, String> form = new HashMap<>();
        if (params != null) {
            form.putAll(params);
        }
        // Derives method only when the caller left it out: "milavan_yima_sms_sendrepeat_response"
        // loses "_response" and its underscores become dots, giving "milavan.yima.sms.sendrepeat".
        // A key without that suffix adds no method.
        if (!form.containsKey("method") && responseKey != null && responseKey.endsWith("_response")) {
            form.put("method", responseKey.substring(0, responseKey.length() - "_response".length()).replace('_', '.'));
        }
        // format, v and timestamp overwrite any caller values under the same keys.
        form.put("format", "json");
        form.put("v", "2.0");
        form.put("timestamp", String.valueOf(CourierSDK.instance().getCurrentTimeMillis()));
        String appKey = CourierSDK.instance().getAppKey();
        // With no app key the field is left out of the form.
        if (appKey != null) {
            form.put("app_key", appKey);
        }
        return new CPJsonObjectRequest(apiUrl(), form, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (handler == null) {
                    return;
                }
                // A null reply, or one without the responseKey object, counts as a failure even if
                // the server answered.
                JSONObject body = response == null ? null : response.optJSONObject(responseKey);
                if (body != null) {
                    handler.onResponseSuccess(body);
                    return;
                }
                handler.onResponseFailed(toSimpleMsg(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (handler != null) {
                    // Volley error details are not passed on: the handler gets DEFAULT_ERROR with
                    // a null code and no raw reply.
                    handler.onResponseFailed(new SimpleMsg(null, DEFAULT_ERROR, null));
                }
            }
        });
    }

    private static SimpleMsg toSimpleMsg(JSONObject response) {
        JSONObject error = response == null ? null : response.optJSONObject(ERROR_RESPONSE);
        // Without error_response the handler still gets the whole reply, but with the default
        // message and a null code.
        if (error == null) {
            return new SimpleMsg(null, DEFAULT_ERROR, response);
        }
        // sub_msg wins over msg: {msg: "Remote service error", sub_msg: "bad phone"} gives "bad
        // phone"; when msg is absent too, DEFAULT_ERROR is used.
        String msg = error.optString("sub_msg");
        if (TextUtils.isEmpty(msg)) {
            msg = error.optString("msg", DEFAULT_ERROR);
        }
        // Same order for the code; with neither sub_code nor code present it ends as "".
        String code = error.optString("sub_code");
        if (TextUtils.isEmpty(code)) {
            code = error.optString("code");
        }
        return new SimpleMsg(code, msg, response);
    }

    static String apiUrl() {
        return CNApis.getHttpsUrl();
    }

    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    @Override
    public byte[] getBody() {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                // Entries with null values are skipped entirely, so nothing is sent for them, not
                // even "key=".
                if (entry.getValue() == null) {
                    continue;
                }
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            return body.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
