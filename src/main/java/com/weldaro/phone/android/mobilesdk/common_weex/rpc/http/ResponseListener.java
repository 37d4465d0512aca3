/*
 * Callback for cumulative download progress of a response body.
 */
package com.weldaro.phone.android.mobilesdk.common_weex.rpc.http;

public interface ResponseListener {
    void onResponse(long bytesRead, long contentLength, boolean done);
}
