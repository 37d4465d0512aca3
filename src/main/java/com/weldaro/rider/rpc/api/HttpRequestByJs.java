/*
 * Runs an HTTP request described by a JSON string from web page script and reports the result by
 * calling a named JavaScript function in the WebView. httpRequest reads method, url, body, headers
 * and timeout, adds the WebView's cookies for that URL, and sends the request synchronously
 * through a copy of a shared OkHttp 2 client. On a 2xx reply it calls the success function with
 * headers, body and requestId; otherwise, or on any exception, it calls the fail function with the
 * requestId. The parsed request lives in instance fields, so one instance should not run two
 * requests at once.
 */
package com.weldaro.rider.rpc.api;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.base.utils.CNLog;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class HttpRequestByJs {

    private String method;
    private String url;
    private String CookieStr;
    private String success;
    private String fail;
    private String body;
    private String requestId;
    private JSONObject headers;
    private long timeout;
    private MediaType type;
    /**
     * Shared by all instances; each request works on a clone, so the per-request timeout and
     * socket factory stay off this shared client.
     */
    private static OkHttpClient client = new OkHttpClient();

    /**
     * execute below blocks until the reply arrives, so this must be called off the main thread,
     * where Android rejects network I/O.
     */
    public void httpRequest(final WebView webView, String req, String success, String fail) {
        try {
            // Reset first, so a parse failure hands the fail callback a JSON null rather than the
            // previous request's id.
            requestId = null;
            JSONObject json = JsonUtils.parseObject(req);
            requestId = json.getString("requestId");
            method = json.getString("method");
            url = json.getString("url");
            // The page's cookies for this URL are copied in, so the native request carries the
            // same cookies as the WebView.
            CookieStr = CookieManager.getInstance().getCookie(url);
            this.success = success;
            this.fail = fail;
            body = json.getString("body");
            headers = json.getJSONObject("headers");
            // getLongValue gives 0 when timeout is absent, which keeps the client's own connect
            // timeout.
            timeout = json.getLongValue("timeout");

            Request.Builder builder = new Request.Builder();
            if (!TextUtils.isEmpty(CookieStr)) {
                builder.addHeader("Cookie", CookieStr);
            }
            // A missing headers object makes headers null, so this line throws and the request
            // ends in the fail callback.
            Iterator it = headers.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String key = (String) entry.getKey();
                String value = entry.getValue().toString();
                // Content-Type becomes the body's media type only for POST, and the key match is
                // case-sensitive, so a lower-case content-type is sent as a header but not used as
                // the body type.
                if (method.toLowerCase().equals("post") && key.equals("Content-Type")) {
                    type = MediaType.parse(value);
                }
                builder.addHeader(key, value);
                CNLog.d(entry.getKey() + ":" + entry.getValue().toString());
            }
            if (client == null) {
                client = new OkHttpClient();
            }
            OkHttpClient requestClient = client.clone();
            requestClient.setSslSocketFactory(createSSLSocketFactory());

            // The timeout is in milliseconds and applies only to connecting; read and write
            // timeouts keep the client's values.
            if (timeout > 0) {
                requestClient.setConnectTimeout(timeout, TimeUnit.MILLISECONDS);
            }

            if (method.toLowerCase().equals("post")) {
                final JSONObject jsonObject = new JSONObject();
                final JSONObject jsonObjHeads = new JSONObject();
                RequestBody requestBody = RequestBody.create(type, body);
                final Request request = builder.url(url).post(requestBody).build();
                Response response = requestClient.newCall(request).execute();
                if (response.isSuccessful()) {
                    // Every response header name is copied; for a repeated name, response.header
                    // returns only the last value.
                    for (String name : response.headers().names()) {
                        jsonObjHeads.put(name, response.header(name));
                    }
                    jsonObject.put("headers", jsonObjHeads);
                    // string() reads the whole body into memory and closes it.
                    jsonObject.put("body", response.body().string());
                    jsonObject.put("requestId", requestId);
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            // The callback name is inserted as raw script, with the JSON as its
                            // argument; % becomes %25 because loadUrl decodes percent escapes in a
                            // javascript: URL.
                            webView.loadUrl("javascript:" + HttpRequestByJs.this.success + "(" + jsonObject.toString().replace("%", "%25") + ")");
                        }
                    });
                } else {
                    // Nobody reads the failed body, so it is closed to release the connection.
                    response.body().close();

                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            // toJSONString quotes the requestId so it reaches script as a string,
                            // or as null when absent.
                            webView.loadUrl("javascript:" + HttpRequestByJs.this.fail + "(" + JSONObject.toJSONString(HttpRequestByJs.this.requestId) + ")");
                        }
                    });
                }
            } else {
                // Any method other than POST is sent as GET, because the builder is given no
                // method here.
                final JSONObject jsonObject = new JSONObject();
                final JSONObject jsonObjHeads = new JSONObject();
                final Request request = builder.url(url).build();
                Response response = requestClient.newCall(request).execute();
                if (response.isSuccessful()) {
                    for (String name : response.headers().names()) {
                        jsonObjHeads.put(name, response.header(name));
                    }
                    jsonObject.put("headers", jsonObjHeads);
                    jsonObject.put("body", response.body().string());
                    jsonObject.put("requestId", requestId);

                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:" + HttpRequestByJs.this.success + "(" + jsonObject.toString().replace("%", "%25") + ")");
                        }
                    });

                } else {
                    response.body().close();
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:" + HttpRequestByJs.this.fail + "(" + JSONObject.toJSONString(HttpRequestByJs.this.requestId) + ")");
                        }
                    });
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Copied into finals for the Runnable; fail still holds the parameter or the field set
            // earlier, so the callback name is known even when parsing failed.
            final String failCallback = fail;
            final String failId = JSONObject.toJSONString(requestId);
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:" + failCallback + "(" + failId + ")");
                }
            });
        }
    }

    // TLS socket factory using the platform's default certificate checks
    private SSLSocketFactory createSSLSocketFactory() {
        // Any exception during context setup is swallowed, leaving this null, and null is what
        // gets returned.
        SSLSocketFactory sSLSocketFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null,
                    new SecureRandom());
            sSLSocketFactory = sc.getSocketFactory();
        } catch (Exception e) {
        }
        return sSLSocketFactory;
    }
}
