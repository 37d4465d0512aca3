/*
 * Delivers the results of a HybridContext call to a Weex page through a JSCallback. The plugin
 * builds the context, attaches the callback with setJSCallback and then hands the context on.
 * Success and failure strings both go out through invoke. The keep-alive variants use
 * invokeAndKeepAlive, so the same callback can be fired again for later results.
 */
package com.milavan.wireless.hybridx.he.weex;

import android.app.Activity;
import android.content.Context;

import com.milavan.wireless.hybridx.framework.he.HybridContext;
import com.taobao.weex.bridge.JSCallback;

import java.util.Map;

/**
 * HeWeexContext
 */
public class HeWeexContext extends HybridContext {

    /**
     * Set after construction. While it is null, every result method returns without doing
     * anything.
     */
    private JSCallback mJSCallback;

    public HeWeexContext(Context context, Activity activity, String domain, String method, String params, String opts,
                         Map<String, Object> outerEnv) {
        super(context, activity, domain, method, params, opts, outerEnv);
    }

    public void setJSCallback(JSCallback jsCallback) {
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
        // Errors go out through invoke, the same channel as results, so the page tells them apart
        // only by the string's content.
        if (mJSCallback != null) {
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
        // Container label this context reports. The other contexts report "weex2" and "windvane".
        return "weex";
    }
}
