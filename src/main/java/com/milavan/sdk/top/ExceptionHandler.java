/*
 * Keeps the last message in mErrorMsg, so callers can chain handleException(t).getErrorMsg(). The
 * toast is posted to the main looper, so a failure reported from a worker thread can still be
 * shown.
 */
package com.milavan.sdk.top;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.milavan.sdk.top.model.TopError;

import java.io.IOException;

/**
 * Turns a failure of an API flow into the message a user sees: the API's sub_msg (or msg) for a
 * TopException, a network message for I/O failures, a generic one otherwise. Shows it as a toast
 * when asked to.
 */
public class ExceptionHandler {

    private static final String NETWORK_ERROR = "网络异常，请检查网络后重试";
    private static final String DEFAULT_ERROR = "请求失败，请稍后重试";

    private final Context mContext;
    private final boolean mToast;
    private String mErrorMsg;

    public ExceptionHandler(Context context, boolean toast) {
        mContext = context;
        mToast = toast;
    }

    public ExceptionHandler handleException(Throwable throwable) {
        mErrorMsg = messageOf(throwable);
        if (mToast && mContext != null) {
            // Copied to a final local so the posted toast shows this failure's text even if
            // another call changes mErrorMsg first.
            final String text = mErrorMsg;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
        return this;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    private static String messageOf(Throwable throwable) {
        Throwable t = throwable;
        // Walks the cause chain to the first TopException or IOException, stopping at a null cause
        // or a cause that is the exception itself. E.g. a RuntimeException wrapping an
        // IOException, as HttpEngine throws when a send fails, yields the network message.
        while (t != null && !(t instanceof TopException) && !(t instanceof IOException) && t.getCause() != null
                && t.getCause() != t) {
            t = t.getCause();
        }
        if (t instanceof TopException) {
            TopError error = ((TopException) t).topError;
            // A TopException without a TopError, or with both messages empty, falls back to the
            // generic message.
            if (error != null) {
                if (!TextUtils.isEmpty(error.sub_msg)) {
                    return error.sub_msg;
                }
                if (!TextUtils.isEmpty(error.msg)) {
                    return error.msg;
                }
            }
            return DEFAULT_ERROR;
        }
        if (t instanceof IOException) {
            return NETWORK_ERROR;
        }
        return DEFAULT_ERROR;
    }
}
