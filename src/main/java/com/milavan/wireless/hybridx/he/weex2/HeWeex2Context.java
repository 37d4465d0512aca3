/*
 * Delivers the results of a HybridContext call to a Weex2 page through a MUSCallback. The module
 * builds the context, attaches the callback with setJSCallback and then passes it to HeManager.
 * Success and failure strings both go out through invoke. The keep-alive variants use
 * invokeAndKeepAlive, so the same callback can receive later results.
 */
package com.milavan.wireless.hybridx.he.weex2;

import android.app.Activity;
import android.content.Context;

import com.milavan.wireless.hybridx.framework.he.HybridContext;
import com.taobao.android.weex_framework.bridge.MUSCallback;

import java.util.Map;

/**
 * HeWeex2Context
 */
public class HeWeex2Context extends HybridContext {

    /**
     * Set after construction. While it is null, every result method does nothing.
     */
    private MUSCallback mJSCallback;

    public HeWeex2Context(Context context, Activity activity, String domain, String method, String params, String opts,
                          Map<String, Object> outerEnv) {
        super(context, activity, domain, method, params, opts, outerEnv);
    }

    public void setJSCallback(MUSCallback jsCallback) {
        mJSCallback = jsCallback;
    }

    @Override
    public void onSuccess(String result) {
        if (mJSCallback != null) {
            mJSCallback.invoke(result);
        }
    }

    @Override
    public void onFailure(String error) {
        if (mJSCallback != null) {
            // Errors share the invoke channel with results, so the page tells them apart only by
            // the string's content.
            mJSCallback.invoke(error);
        }
    }

    @Override
    public void onSuccessKeepAlive(String result) {
        if (mJSCallback != null) {
            mJSCallback.invokeAndKeepAlive(result);
        }
    }

    @Override
    public void onFailureKeepAlive(String error) {
        if (mJSCallback != null) {
            mJSCallback.invokeAndKeepAlive(error);
        }
    }

    @Override
    public String containerType() {
        return "weex2";
    }
}
