/*
 * Builds one network log entry for each OkHttp call by listening to the call's lifecycle events.
 * callStart creates a fresh NetLogBean and records the start time. The header and body callbacks
 * then fill in byte counts and a trace id as they arrive. callEnd or callFailed passes control to
 * hit, which stamps the duration and outcome, splits the URL into api and query size, and hands
 * the bean to NetLog. The bean and start time are instance fields, so one listener instance should
 * serve one call at a time.
 */
package com.weldaro.rider.rpc;

import com.weldaro.rider.netlog.NetLog;
import com.weldaro.rider.netlog.NetLogBean;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * okhttp eventlistener
 */

public class OKHttpEventListener extends EventListener {

    /**
     * Null until callStart runs, so events that arrive before it are ignored by every checkNotNull
     * guard.
     */
    private NetLogBean bean;
    /**
     * Millisecond stamp taken in callStart and subtracted in hit; a start of 1000 and a finish of
     * 1350 logs a duration of 350.
     */
    private long startTime;

    private boolean checkNotNull() {
        if (bean == null)
            return false;
        else
            return true;
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        // A new bean on each call start, so values left from an earlier call on this listener are
        // discarded, not merged.
        bean = new NetLogBean();
        bean.type = "http";
        bean.source = "native";
        startTime = System.currentTimeMillis();
    }

    /**
     * This override and the connect ones below only delegate to the base class and record nothing
     * about DNS or connection timing.
     */
    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);

    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        // Size in bytes of the request headers as OkHttp encodes them.
        if (checkNotNull())
            bean.requestHeaders = request.headers().byteCount();
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        if (checkNotNull()) {
            bean.responseHeaders = response.headers().byteCount();
            // Header names are matched case-insensitively and the first match wins; if the header
            // is absent, traceId stays unset.
            Set<String> nameSet = response.headers().names();
            for (String s : nameSet) {
                if ("eagleeye-traceid".equalsIgnoreCase(s)) {
                    bean.traceId = response.headers().get(s);
                    break;
                }
            }
        }
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        // OkHttp reports the total body bytes read once the response body is consumed.
        if (checkNotNull())
            bean.responseBody = byteCount;
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        // A null message is what marks the call as successful inside hit.
        hit(call, null);
    }

    /**
     * Fills in the outcome and request details, then submits the bean; a null message means
     * success, and any other value becomes bean.msg.
     */
    private void hit(Call call, String message) {
        if (checkNotNull()) {
            bean.duration = System.currentTimeMillis() - startTime;
            if (message == null) {
                bean.success = true;
                bean.msg = "success";
            } else {
                bean.success = false;
                bean.msg = message;
            }
            try {
                Request request = call.request();
                bean.method = request.method();
                String url = request.url().toString();
                int index = url.indexOf("?");
                if (index > 0 && index < url.length()) {
                    bean.api = url.substring(0, index);
                    bean.requestBody = url.substring(index + 1).getBytes().length;
                } else {
                    bean.api = url;
                }
                // The body length is added to the query count; OkHttp reports -1 for a body of
                // unknown length, and that value is added as is.
                if (request.body() != null) {
                    bean.requestBody += request.body().contentLength();
                }
                NetLog.netLogAgent(bean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        // An IOException message can be null, so toString, which includes the class name, serves
        // as the message in that case.
        hit(call, ioe.getMessage() != null ? ioe.getMessage() : ioe.toString());
    }
}
