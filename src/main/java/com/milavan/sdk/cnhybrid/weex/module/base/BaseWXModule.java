package com.milavan.sdk.cnhybrid.weex.module.base;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * Base of the hybrid Weex modules: answers go back to the page as JSON (a CNWXResponse or any
 * object), directly or posted to the main thread.
 */
public abstract class BaseWXModule extends WXModule {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected void sendResultToWeex(JSCallback callback, CNWXResponse response) {
        sendRawResultToWeex(callback, response);
    }

    /** Sends result as the page's JSON object; a null callback drops it. */
    protected void sendRawResultToWeex(JSCallback callback, Object result) {
        if (callback == null) {
            return;
        }
        callback.invoke(result == null ? null : JSON.toJSON(result));
    }

    protected void postSendResultToWeex(final JSCallback callback, final CNWXResponse response) {
        postSendRawResultToWeex(callback, response);
    }

    protected void postSendRawResultToWeex(final JSCallback callback, final Object result) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            sendRawResultToWeex(callback, result);
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                sendRawResultToWeex(callback, result);
            }
        });
    }
}
