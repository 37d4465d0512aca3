/*
 * Builds and sends one asynchronous HTTP call per asyncRequest. The Builder collects a path and a
 * method. asyncRequest joins the path to the gateway base, puts the JSON body either into the
 * request or into the query, and enqueues the call on one shared OkHttp client. The outcome
 * reaches the caller only through IHttpCallBack: onFailure for a missing or unparsable address, a
 * transport error, a non-2xx status or an unreadable answer, otherwise onSuccess with an
 * HttpResult built from the answer's code, msg and data fields. Apart from the missing-address
 * failure, which is reported synchronously, the callbacks run on OkHttp's worker thread.
 */
package com.milavan.wireless.dpsdk.framework.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends dp SDK API calls to the gateway: base address + path, with the body as JSON (POST unless
 * another method is given; for methods without a body its fields go into the query). The gateway
 * address is the system property milavan.dpsdk.request.url; without it every call fails.
 */
public class RequestSdk {
    public static final String URL_PROPERTY = "milavan.dpsdk.request.url";
    /**
     * Used for failures that carry no HTTP status: no address, an I/O error or a bad answer. HTTP
     * errors pass the real status code as text instead.
     */
    public static final String CODE_NETWORK_ERROR = "-1";
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Shared by every builder, so all calls reuse one connection pool and dispatcher.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    public Builder build() {
        return new Builder();
    }

    public static class Builder {
        private String path;
        private String method;

        public Builder path(String path) {
            this.path = path;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public <T> void asyncRequest(JSONObject body, final IHttpCallBack<T> callBack) {
            String base = System.getProperty(URL_PROPERTY);
            HttpUrl url = base == null ? null
                    : HttpUrl.parse(base.endsWith("/") && path.startsWith("/") ? base + path.substring(1)
                    : base.endsWith("/") || path.startsWith("/") ? base + path : base + "/" + path);
            if (url == null) {
                callBack.onFailure(CODE_NETWORK_ERROR, "no gateway address (" + URL_PROPERTY + ")", null);
                return;
            }
            // The method defaults to POST and is upper-cased, so "get" still takes the query
            // branch below.
            String httpMethod = method == null || method.isEmpty() ? "POST" : method.toUpperCase();
            RequestBody requestBody = null;
            // OkHttp rejects a body on GET and HEAD and requires one on POST and PUT, so every
            // other method gets a body, "{}" when none is given.
            if (!"GET".equals(httpMethod) && !"HEAD".equals(httpMethod)) {
                requestBody = RequestBody.create(JSON_TYPE, body == null ? "{}" : body.toJSONString());
            } else if (body != null) {
                HttpUrl.Builder query = url.newBuilder();
                // Each value is passed through String.valueOf: a nested object becomes its JSON
                // text and null becomes "null".
                for (Map.Entry<String, Object> entry : body.entrySet()) {
                    query.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
                url = query.build();
            }
            Request request = new Request.Builder().url(url).method(httpMethod, requestBody).build();
            HTTP.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callBack.onFailure(CODE_NETWORK_ERROR, e.getMessage(), e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    HttpResult<T> result = new HttpResult<>();
                    try {
                        // The body is read before the status check so that HTTP errors can hand
                        // its text to onFailure.
                        String text = response.body() == null ? "" : response.body().string();
                        if (!response.isSuccessful()) {
                            callBack.onFailure(String.valueOf(response.code()), response.message(), text);
                            return;
                        }
                        // Text that is not a JSON object throws a fastjson runtime exception,
                        // caught below. data is converted to the callback's dataClass.
                        JSONObject json = JSON.parseObject(text);
                        result.code = json.getString("code");
                        result.msg = json.getString("msg");
                        result.data = json.getObject("data", callBack.dataClass);
                    } catch (RuntimeException e) {
                        callBack.onFailure(CODE_NETWORK_ERROR, "bad answer: " + e.getMessage(), e);
                        return;
                    } finally {
                        // Closes the response on every path, including the early return for HTTP
                        // errors.
                        response.close();
                    }
                    // Runs outside the try, so an exception thrown by the caller's onSuccess is
                    // not reported as a bad answer.
                    callBack.onSuccess(result);
                }
            });
        }
    }
}
