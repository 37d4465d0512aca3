/*
 * Acts as an OkHttp interceptor that turns each call into a NetInfo record and hands it to
 * HttpStatPlugin. Before proceeding, it reads the request body as text and merges URL query
 * parameters and top-level JSON body fields into one params map. It also computes request byte
 * counts. After proceeding, it times the call, reads the response body from a cloned buffer, and
 * fills in headers, trace id, status and sizes before reporting. Errors while gathering these
 * values are logged and the response is still returned, but errors from writing the request body
 * or from proceeding propagate.
 */
package com.milavan.wireless.divine.sdk.tool;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.divine.plugin.HttpStatPlugin;
import com.milavan.wireless.divine.plugin.data.NetInfo;
import com.milavan.wireless.divine.sdk.DiagnoseSDK;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class HttpLogInterceptor implements Interceptor {
    private final static String TAG = HttpLogInterceptor.class.getSimpleName();
    /**
     * Used when there is no content type or it names no charset.
     */
    private final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        // okhttp3 request
        Request request = chain.request();

        // http request
        RequestBody requestBody = request.body();
        String requestBodyString = null;
        if (requestBody != null) {
            Buffer requestBuffer = new Buffer();
            // The body is copied into a local buffer only to read it as text; the request passed
            // to proceed is the same object.
            requestBody.writeTo(requestBuffer);
            Charset charset = UTF8;
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(UTF8);
            }
            requestBodyString = requestBuffer.readString(charset);
        }

        // net info
        NetInfo netInfo = new NetInfo();
        // Declared outside the try so the response part can still add request sizes into the total
        // if request parsing fails partway.
        long responseDataByte = 0;
        long requestByte = 0;
        long requestDataByte = 0;

        // 请求报文
        try {
            String api = null;
            if (request.url() != null && request.url().url() != null) {
                api = request.url().url().toString();
                if (api.indexOf('?') != 1){
                    netInfo.setApi(api.split("\\?")[0]);
                } else {
                    netInfo.setApi(api);
                }
            }
            netInfo.setMethod(request.method());
            netInfo.setApiType("HTTP");

            if (request.headers() != null) {
                netInfo.setRequestHeaders(request.headers().toString());
                // Encoded header size as OkHttp computes it.
                requestByte = request.headers().byteCount();
            }
            netInfo.setRequestHeadersByte(String.valueOf(requestByte));

            // Query parameters come first, then top-level fields of a JSON-object body overwrite
            // same-named entries, e.g. "?a=1" with body {"a":2,"b":true} gives
            // {"a":"2","b":"true"}; a JSON array or non-JSON body adds nothing.
            Map<String, String> map = splitQuery(new URL(api));
            if (!TextUtils.isEmpty(requestBodyString)){
                Object parsedBody = null;
                try {
                    parsedBody = JSON.parse(requestBodyString);
                } catch (Exception e) {
                    Log.w(DiagnoseSDK.TAG, "HttpLogInterceptor request body is not json " + e.getMessage());
                }
                if (parsedBody instanceof Map) {
                    Map jsonMap = (Map) parsedBody;
                    for (Object o : jsonMap.entrySet()) {
                        Map.Entry entry = (Map.Entry) o;
                        map.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                    }
                }
            }
            String params = JSON.toJSONString(map);
            netInfo.setParams(params);

            if (params != null && params.getBytes() != null) {
                // This measures the re-serialized params string in the default charset, not the
                // raw body bytes.
                requestDataByte = params.getBytes().length;
            }
            netInfo.setRequestDataByte(String.valueOf(requestDataByte));

            // Request size is the header bytes plus the params bytes.
            netInfo.setRequestByte(String.valueOf(requestByte + requestDataByte));

        } catch (Exception e) {
            Log.e(DiagnoseSDK.TAG, "HttpLogInterceptor intercept response Exception " + e.getMessage());
        }

        // okhttp3 response
        long startNs = System.nanoTime();
        Response response = chain.proceed(request);
        // Covers only chain.proceed, which includes any later interceptors and the network
        // exchange.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        // http response
        ResponseBody responseBody = response.body();
        try {
            netInfo.setCostTime(String.valueOf(tookMs));

            BufferedSource source = responseBody.source();
            // Pulls the whole response body into memory so it can be read as text below.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();
            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                try {
                    charset = contentType.charset(UTF8);
                } catch (UnsupportedCharsetException e) {
                    e.printStackTrace();
                }
            }

            // read a copy so the response body stays unconsumed
            String resultData = buffer.clone().readString(charset);
            long responseByte = 0;
            if (response.headers() != null) {
                netInfo.setResponseHeaders(response.headers().toString());
                responseByte = response.headers().byteCount();
            }
            netInfo.setResponseHeadersByte(String.valueOf(responseByte));

            if (resultData != null && resultData.getBytes() != null) {
                netInfo.setResultData(resultData);
                responseDataByte = resultData.getBytes().length;
            }
            netInfo.setResponseDataByte(String.valueOf(responseDataByte));

            responseByte = responseByte + responseDataByte;
            netInfo.setResponseByte(String.valueOf(responseByte));

            // For example, 200 response header bytes, 1000 body bytes, 150 request header bytes
            // and 50 params bytes give 1400.
            long totalByte = responseByte + requestByte + requestDataByte;
            netInfo.setTotalByte(String.valueOf(totalByte));
            // Names are matched case-insensitively; the first match sets the trace id, and if the
            // header is absent the trace id is left unset.
            String key = "eagleeye-traceid";
            for (String name : response.headers().names()) {
                if (key.equalsIgnoreCase(name)) {
                    netInfo.setTraceId(response.headers().get(name));
                    break;
                }
            }
            netInfo.setSuccess(response.isSuccessful());
            netInfo.setMsg(response.message());
            netInfo.setResCode(response.code());

            // 上报
            HttpStatPlugin.instance().netStat(netInfo);
            Log.i(DiagnoseSDK.TAG, "HttpLogInterceptor net info = " + netInfo.toString());
        } catch (Exception e) {
            Log.e(DiagnoseSDK.TAG, "HttpLogInterceptor intercept response Exception " + e.getMessage());
            // A failure here only skips reporting; the caller still gets the untouched response.
            return response;
        }

        return response;
    }

    /**
     * Splits on "&" and URL-decodes each side as UTF-8, which also turns "+" into a space; a pair
     * without "=" maps to "", and a repeated name keeps its first position but the last value,
     * e.g. "a=1&b&a=3" gives {a="3", b=""}.
     */
    private Map<String, String> splitQuery(URL url) throws UnsupportedEncodingException {
        Map<String, String> query_pairs = new LinkedHashMap<String, String>();
        String query = url.getQuery();
        // no query string, nothing to split
        if (query == null) {
            return query_pairs;
        }
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            int idx = pair.indexOf("=");
            if (idx < 0) {
                query_pairs.put(URLDecoder.decode(pair, "UTF-8"), "");
                continue;
            }
            // Splits at the first "=", so values may contain "=", e.g. "t=a=b" gives t="a=b".
            query_pairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
        }
        return query_pairs;
    }
}
