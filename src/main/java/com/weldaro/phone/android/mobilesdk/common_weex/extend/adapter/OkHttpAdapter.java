/*
 * Bridges Weex network requests onto OkHttp. sendRequest signals start to the Weex listener and
 * builds a client whose interceptor wraps each response body with a progress counter. It turns the
 * WXRequest into an OkHttp request, with paramMap as headers and a progress-tracking body, and
 * enqueues it. The callback from createCallback then converts the outcome into a WXResponse for
 * onHttpFinish. Transport errors and body-read errors are both reported as ERROR_CODE.
 */
package com.weldaro.phone.android.mobilesdk.common_weex.extend.adapter;

import android.text.TextUtils;

import com.weldaro.phone.android.mobilesdk.common_weex.rpc.http.IncrementaRequestBody;
import com.weldaro.phone.android.mobilesdk.common_weex.rpc.http.IncrementalResponseBody;
import com.weldaro.phone.android.mobilesdk.common_weex.rpc.http.RequestListener;
import com.weldaro.phone.android.mobilesdk.common_weex.rpc.http.ResponseListener;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpAdapter implements IWXHttpAdapter{

    /**
     * Written to both errorCode and statusCode when no HTTP status is available, so it cannot
     * clash with a real status, which is always positive.
     */
    public static final int ERROR_CODE = -100;
    private static final String METHOD_GET = "GET";
    private static final String METHOD_POST = "POST";



    @Override
    public void sendRequest(final WXRequest request, OnHttpListener listener) {

        final OnHttpListener httpListener = listener;
        if (httpListener != null) {
            httpListener.onHttpStart();
        }

        // Upload progress is the running total of bytes written, cast to int, so a body above
        // Integer.MAX_VALUE bytes would wrap to a negative value.
        RequestListener requestListener = new RequestListener() {
            @Override
            public void onRequest(long bytesWritten, long contentLength, boolean done) {
                if (httpListener != null) {
                    httpListener.onHttpUploadProgress((int) bytesWritten);
                }
            }
        };

        // Download progress likewise reports the cumulative bytes read, not the size of each
        // chunk.
        final ResponseListener responseListener = new ResponseListener() {
            @Override
            public void onResponse(long bytesRead, long contentLength, boolean done) {
                if (httpListener != null) {
                    httpListener.onHttpResponseProgress((int) bytesRead);
                }
            }
        };

        // A new client is built on every call. Its interceptor swaps the network response body for
        // IncrementalResponseBody, so the body reads in onResponse drive the download progress
        // above.
        final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response originalResponse = chain.proceed(chain.request());
                        return originalResponse.newBuilder()
                                .body(new IncrementalResponseBody(originalResponse.body(), responseListener))
                                .build();
                    }
                })
                .build();

        // Method matching ignores case. GET sends no body; POST and any other non-empty method
        // send buildBody wrapped for upload progress; a null or empty method falls back to GET.
        // For example, "put" goes through method("put", body).
        Request okRequest = "GET".equalsIgnoreCase(request.method) ?
                new Request.Builder()
                .headers(buildHeaders(request))
                .url(request.url)
                .get()
                .build() :
                "POST".equalsIgnoreCase(request.method) ?
                new Request.Builder()
                        .headers(buildHeaders(request))
                        .url(request.url)
                        .post(new IncrementaRequestBody(buildBody(request), requestListener))
                        .build() :
                !TextUtils.isEmpty(request.method) ?
                        new Request.Builder()
                                .headers(buildHeaders(request))
                                .url(request.url)
                                .method(request.method, new IncrementaRequestBody(buildBody(request), requestListener))
                                .build()
                        : new Request.Builder()
                        .headers(buildHeaders(request))
                        .get()
                        .url(request.url)
                        .build();

        // enqueue returns at once, and the callback runs later on an OkHttp worker thread, not on
        // the caller's thread.
        okHttpClient.newCall(okRequest).enqueue(createCallback(httpListener));
    }

    /**
     * Every paramMap entry becomes a request header, Content-Type included; a null map yields no
     * headers.
     */
    private Headers buildHeaders(WXRequest request){
        Headers.Builder builder = new Headers.Builder();
        if(request.paramMap != null){
            for (String key : request.paramMap.keySet()) {
                builder.add(key, request.paramMap.get(key));
            }
        }
        return builder.build();
    }

    /**
     * The Content-Type key is matched ignoring case, and if several keys match, the last one
     * iterated wins. Without a match the media type stays null, and a null request.body is sent as
     * an empty string.
     */
    private RequestBody buildBody(WXRequest request) {
        MediaType mediaType = null;
        if (request.paramMap != null) {
            for (String key : request.paramMap.keySet()) {
                if ("Content-Type".equalsIgnoreCase(key) && request.paramMap.get(key) != null) {
                    mediaType = MediaType.parse(request.paramMap.get(key));
                }
            }
        }
        return RequestBody.create(mediaType, request.body != null ? request.body : "");
    }

    /**
     * When a listener exists, each call outcome ends in exactly one onHttpFinish, including a
     * body-read error that is rerouted through onFailure.
     */
    private Callback createCallback(final IWXHttpAdapter.OnHttpListener listener) {
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                IWXHttpAdapter.OnHttpListener httpListener = listener;
                if (httpListener != null) {
                    WXResponse wxResponse = new WXResponse();
                    wxResponse.errorCode = String.valueOf(ERROR_CODE);
                    wxResponse.statusCode = String.valueOf(ERROR_CODE);
                    wxResponse.errorMsg = e.getMessage();
                    httpListener.onHttpFinish(wxResponse);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                IWXHttpAdapter.OnHttpListener httpListener = listener;
                if (httpListener != null) {
                    WXResponse wxResponse = new WXResponse();
                    wxResponse.statusCode = String.valueOf(response.code());
                    // A 2xx status stores the raw body bytes in originalData. Any other status
                    // copies the code into errorCode and the body text into errorMsg; a 404, for
                    // example, sets both statusCode and errorCode to "404".
                    try {
                        if ( isSuccessCode(Integer.parseInt(wxResponse.statusCode))) {
                            wxResponse.originalData = response.body().bytes();
                        } else {
                            wxResponse.errorCode = String.valueOf(response.code());
                            wxResponse.errorMsg = response.body().string();
                        }
                    } catch (IOException e) {
                        response.close();
                        onFailure(call, e);
                        return;
                    }
                    httpListener.onHttpFinish(wxResponse);
                } else {
                    // With no listener the body is never read, so the response is closed here to
                    // release it.
                    response.close();
                }
            }
        };
    }

    /**
     * Both bounds are inclusive: 200 and 299 count as success, 304 does not.
     */
    private boolean isSuccessCode(int code){
        return code >= 200 && code <= 299;
    }
}
