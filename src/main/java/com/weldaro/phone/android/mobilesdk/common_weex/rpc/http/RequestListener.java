/*
 * Callback for cumulative upload progress of a request body.
 */
package com.weldaro.phone.android.mobilesdk.common_weex.rpc.http;

public interface RequestListener {
    void onRequest(long bytesWritten, long contentLength, boolean done);
}
