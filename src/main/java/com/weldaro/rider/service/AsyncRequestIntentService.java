package com.weldaro.rider.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.AndroidOkHttpClient;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.ApiClient;
import com.weldaro.rider.model.GrabRequest;
import com.weldaro.rider.rpc.api.NewRpcApi;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Runs one third-party capture request of an entered express order (extra "request_json", a
 * GrabRequest whose request is a JSON {url, method, headers, body} or a plain URL) and reports
 * its outcome for the order (extra "orderId") through NewRpcApi.submitGrabRequest: error 0 with
 * the response text, or the HTTP status (-1 when no answer came) with an empty result.
 */
public class AsyncRequestIntentService extends IntentService {
    private static final String TAG = "AsyncRequestService";

    public AsyncRequestIntentService() {
        super("AsyncRequestIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        GrabRequest grabRequest = intent.getParcelableExtra("request_json");
        String orderId = intent.getStringExtra("orderId");
        if (grabRequest == null || TextUtils.isEmpty(grabRequest.request) || TextUtils.isEmpty(orderId)) {
            return;
        }
        int error = 0;
        String result = "";
        try {
            Response response = AndroidOkHttpClient.getDNSInstance().newCall(buildRequest(grabRequest.request)).execute();
            try {
                if (response.isSuccessful() && response.body() != null) {
                    result = response.body().string();
                } else {
                    error = response.code();
                }
            } finally {
                response.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "capture request failed", e);
            error = -1;
        }
        try {
            NewRpcApi api = ApiClient.createH5Api(NewRpcApi.class);
            api.submitGrabRequest(orderId, error, grabRequest.key, result).execute();
        } catch (Exception e) {
            Log.e(TAG, "submit capture result failed", e);
        }
    }

    private Request buildRequest(String request) {
        String text = request.trim();
        if (!text.startsWith("{")) {
            return new Request.Builder().url(text).build();
        }
        JSONObject json = JSON.parseObject(text);
        Request.Builder builder = new Request.Builder().url(json.getString("url"));
        JSONObject headers = json.getJSONObject("headers");
        if (headers != null) {
            for (Map.Entry<String, Object> header : headers.entrySet()) {
                builder.header(header.getKey(), String.valueOf(header.getValue()));
            }
        }
        String method = json.getString("method");
        if (!TextUtils.isEmpty(method) && !"GET".equalsIgnoreCase(method)) {
            String body = json.getString("body");
            builder.method(method.toUpperCase(), RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body == null ? "" : body));
        }
        return builder.build();
    }
}
