/*
 * connect and connectOptData share execute, which builds the parameter map, adds app_key and the
 * signature, sends it and returns the method's response object; the two differ only in how that
 * object becomes a result. send posts a form body unless the param attaches its fields to the URL,
 * in which case the configured default method applies. Failures leave as unchecked exceptions:
 * IllegalArgumentException for unbuildable parameters, RuntimeException around an IOException,
 * TopException for gateway errors. mConfig and mTopSign are shared by every call, so a change
 * affects all later requests.
 */
package com.milavan.sdk.top;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.litesuits.http.request.content.UrlEncodedFormBody;
import com.litesuits.http.request.param.HttpMethods;
import com.milavan.sdk.top.model.ApiParam;
import com.milavan.sdk.top.model.TopData;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.top.model.TopError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.TreeMap;

import workflow.a.t;

/**
 * Runs gateway (TOP) API calls: it builds and signs an ApiParam's parameters, sends them as a form
 * to the base URL and reads the answer, which sits under "&lt;method with underscores&gt;_response"
 * or, for a failure, under "error_response" (thrown as TopException).
 */
public class HttpEngine {

    /** Setting that points the gateway at another host (e.g. a local server). */
    public static final String BASE_URL_PROPERTY = "milavan.top.api.url";

    private static final String TAG = "HttpEngine";
    private static final int TIMEOUT_MS = 15000;

    /** The engine's settings; setters chain. */
    public static class HttpConfig {
        private HttpMethods defaultHttpMethod = HttpMethods.Post;
        private boolean debugged;
        private String baseUrl;

        public HttpConfig setDefaultHttpMethod(HttpMethods method) {
            this.defaultHttpMethod = method;
            return this;
        }

        public HttpConfig setDebugged(boolean debugged) {
            this.debugged = debugged;
            return this;
        }

        public HttpConfig setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public HttpMethods getDefaultHttpMethod() {
            return defaultHttpMethod;
        }

        public boolean isDebugged() {
            return debugged;
        }

        public String getBaseUrl() {
            // A non-empty system property wins over the configured URL. With neither set, send
            // fails with an IOException.
            String override = System.getProperty(BASE_URL_PROPERTY);
            return TextUtils.isEmpty(override) ? baseUrl : override;
        }
    }

    private final Context mContext;
    private final String mAppKey;
    private final HttpConfig mConfig = new HttpConfig();
    private ITopSign mTopSign;

    public HttpEngine(Context context, String appKey) {
        mContext = context;
        mAppKey = appKey;
    }

    public HttpConfig httpConfig() {
        return mConfig;
    }

    public void setTopSign(ITopSign topSign) {
        mTopSign = topSign;
    }

    /** Runs the call on this thread; the answer's body parsed as T. */
    public <T> TopData<T> connect(ApiParam<T> param) {
        JSONObject body = execute(param);
        TopData<T> data = new TopData<>();
        data.modelData = parse(body, param.dataType());
        return data;
    }

    /**
     * Runs the call on this thread; the answer as a wrap of its data. A body holding "result"
     * is that wrap; otherwise the body's "data" (or the body itself) is the data.
     */
    public <T> TopDataWrap<T> connectOptData(ApiParam<T> param) {
        JSONObject body = execute(param);
        // Answers either nest the status fields under "result" or carry them at the top level;
        // request_id is always read from the top level.
        JSONObject wrapJson = body.getJSONObject("result");
        if (wrapJson == null) {
            wrapJson = body;
        }
        TopDataWrap<T> wrap = new TopDataWrap<>();
        wrap.status_code = wrapJson.getString("status_code");
        wrap.status_message = wrapJson.getString("status_message");
        wrap.request_id = body.getString("request_id");
        // A missing is_success reads as false.
        wrap.is_success = wrapJson.getBooleanValue("is_success");
        // A present "data" key wins even when its value is null, which gives null data. Without
        // that key, the object that held the status fields is itself parsed as the data.
        Object data = wrapJson.containsKey("data") ? wrapJson.get("data") : (wrapJson == body ? body : wrapJson);
        wrap.data = parse(data, param.dataType());
        return wrap;
    }

    /** A flow's first step that runs connect. */
    public <T> t<TopData<T>> createAction(final ApiParam<T> param) {
        return new t<TopData<T>>() {
            @Override
            public TopData<T> start() {
                return connect(param);
            }
        };
    }

    /** A flow's first step that runs connectOptData. */
    public <T> t<TopDataWrap<T>> createDataAction(final ApiParam<T> param) {
        return new t<TopDataWrap<T>>() {
            @Override
            public TopDataWrap<T> start() {
                return connectOptData(param);
            }
        };
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(Object data, Type type) {
        if (data == null) {
            return null;
        }
        if (type == String.class) {
            return (T) (data instanceof String ? data : JSON.toJSONString(data));
        }
        if (type == Object.class) {
            return (T) data;
        }
        // Any other type is reached through JSON text, e.g. data true with type Boolean becomes
        // the text true and then Boolean.TRUE. A value that is already a String is parsed
        // directly.
        String json = data instanceof String ? (String) data : JSON.toJSONString(data);
        return (T) JSON.parseObject(json, type);
    }

    private JSONObject execute(ApiParam<?> param) {
        String method = param.methodName();
        TreeMap<String, String> params;
        try {
            // Build failures are rethrown naming the method, so the error shows which API's
            // parameters failed.
            params = param.buildParams(method, null);
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot build the parameters of " + method, e);
        }
        if (params == null) {
            throw new IllegalArgumentException("No parameters for " + method);
        }
        if (!TextUtils.isEmpty(mAppKey)) {
            // app_key goes in before signing so it is part of the signed map. The signature is
            // added afterwards, so it is not part of its own input. The TreeMap hands the signer
            // its keys in sorted order.
            params.put("app_key", mAppKey);
        }
        if (mTopSign != null) {
            String sign = mTopSign.sign(params);
            // A null signature leaves the request unsigned.
            if (sign != null) {
                params.put(ApiParam.SIGN, sign);
            }
        }
        String text;
        try {
            text = send(params, param.isFieldsAttachToUrl());
        } catch (IOException e) {
            // Network failures leave as unchecked RuntimeExceptions that keep the IOException as
            // their cause, which ExceptionHandler looks for.
            throw new RuntimeException(e);
        }
        // Logs the full answer when the engine is in debug mode or when this one param asks for
        // it.
        if (mConfig.isDebugged() || param.printDetail()) {
            Log.d(TAG, method + " -> " + text);
        }
        JSONObject root = JSON.parseObject(text);
        if (root == null) {
            // Text that parses to no object becomes a TopException without a TopError.
            throw new TopException(method, null);
        }
        JSONObject error = root.getJSONObject("error_response");
        if (error != null) {
            throw new TopException(method, error.toJavaObject(TopError.class));
        }
        // The answer sits under the method name with dots turned into underscores plus _response,
        // e.g. milavan.guoguo.graborder.opencabinet gives
        // milavan_guoguo_graborder_opencabinet_response.
        JSONObject body = root.getJSONObject(method.replace('.', '_') + "_response");
        if (body == null) {
            throw new TopException(method, null);
        }
        return body;
    }

    private String send(TreeMap<String, String> params, boolean fieldsOnUrl) throws IOException {
        String baseUrl = mConfig.getBaseUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            throw new IOException("No gateway URL set");
        }
        UrlEncodedFormBody form = new UrlEncodedFormBody(params);
        // GET is used only when the param attaches its fields to the URL and the config's default
        // method is Get; every other case posts the form body.
        HttpMethods method = fieldsOnUrl ? mConfig.getDefaultHttpMethod() : HttpMethods.Post;
        boolean get = method == HttpMethods.Get;
        // For GET the encoded form becomes the query. It is joined with & when the base URL
        // already holds a ? and with ? otherwise.
        URL url = new URL(get ? baseUrl + (baseUrl.contains("?") ? "&" : "?") + form.getContent() : baseUrl);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            // Connecting and reading each time out after 15 seconds.
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(method.getMethodName());
            if (!get) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", form.getContentType());
                OutputStream out = connection.getOutputStream();
                out.write(form.getBytes());
                out.close();
            }
            int code = connection.getResponseCode();
            // Status 400 and above reads the error stream, so the gateway's error text reaches the
            // IOException message; a missing stream gives just the status code.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                throw new IOException("HTTP " + code);
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            if (code >= 400) {
                throw new IOException("HTTP " + code + ": " + buffer.toString("UTF-8"));
            }
            return buffer.toString("UTF-8");
        } finally {
            // disconnect runs in finally, so the connection is released on errors too.
            connection.disconnect();
        }
    }
}
