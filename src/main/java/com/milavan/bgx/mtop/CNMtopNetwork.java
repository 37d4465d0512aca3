/*
 * Both entry points pass the request to the shared gateway client and adapt its result listener.
 * On success the body is read as UTF-8: requestData parses it with fastjson into the caller's
 * class, and send passes the text on as it is. Failures from either go through fail(), which
 * reports the code, the message and a category. With a null listener the response is dropped.
 */
package com.milavan.bgx.mtop;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.milavan.wireless.cnmtop.ICNMtopResultListener;

import java.nio.charset.StandardCharsets;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Sends a CNMtopRequest through the app's gateway client (com.milavan.wireless.cnmtop, which adds
 * the host app's user fields and headers) and hands back the response body parsed into the
 * caller's class (its package-private fields too, as the response classes keep their data there),
 * or the body text.
 */
public class CNMtopNetwork {

    public <T> void requestData(CNMtopRequest request, final Class<T> responseClass, final ICNNetWorkResultListener<T> listener) {
        com.milavan.wireless.cnmtop.CNMtopNetwork.getInstance().startRequest(request, new ICNMtopResultListener() {
            @Override
            public void onSuccess(MtopResponse response) {
                if (listener == null) {
                    return;
                }
                T result;
                try {
                    String body = body(response);
                    // A missing body gives onSuccess(null) without parsing; a parse exception is
                    // reported as onFail("PARSE_ERROR", message, "parse") and returns before
                    // onSuccess.
                    result = body == null ? null : JSON.parseObject(body, responseClass, Feature.SupportNonPublicField);
                } catch (Exception e) {
                    listener.onFail("PARSE_ERROR", e.getMessage(), "parse");
                    return;
                }
                // This call sits outside the try, so an exception thrown by the listener's
                // onSuccess is not reported as a parse failure.
                listener.onSuccess(result);
            }

            @Override
            public void onFail(MtopResponse response) {
                fail(response, listener);
            }
        });
    }

    /** As requestData, answering with the body text. */
    public void send(Context context, CNMtopRequest request, final ICNNetWorkResultListener<String> listener) {
        com.milavan.wireless.cnmtop.CNMtopNetwork.getInstance().startRequest(request, new ICNMtopResultListener() {
            @Override
            public void onSuccess(MtopResponse response) {
                if (listener != null) {
                    listener.onSuccess(body(response));
                }
            }

            @Override
            public void onFail(MtopResponse response) {
                fail(response, listener);
            }
        });
    }

    private static String body(MtopResponse response) {
        // A null response and a response with no bytes both yield null.
        byte[] bytes = response == null ? null : response.getBytedata();
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    private static void fail(MtopResponse response, ICNNetWorkResultListener<?> listener) {
        if (listener == null) {
            return;
        }
        // Without a response, all three failure arguments are null.
        if (response == null) {
            listener.onFail(null, null, null);
            return;
        }
        // A network error is checked before a system error, and anything else counts as "biz";
        // e.g. a system error reports (retCode, retMsg, "system").
        String type = response.isNetworkError() ? "network" : response.isSystemError() ? "system" : "biz";
        listener.onFail(response.getRetCode(), response.getRetMsg(), type);
    }
}
