/*
 * Delivers the results of a HybridContext call to a WindVane page through a WVCallBackContext.
 * Callers build the context, set the callback context and then pass it on for processing. No outer
 * environment is passed, since the constructor hands null to the superclass. Both results and
 * errors go out through success, and the keep-alive variants use successAndKeepAlive so the
 * callback can be fired more than once.
 */
package com.milavan.wireless.hybridx.he.wv;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.milavan.wireless.hybridx.framework.he.HybridContext;

/**
 * HeWindvaneContext
 */
public class HeWindvaneContext extends HybridContext {

    /**
     * Assigned after construction. While it is null, every result method does nothing.
     */
    private WVCallBackContext mWVCallBackContext;

    public HeWindvaneContext(Context context, Activity activity, String domain, String method, String params, String opts) {
        super(context, activity, domain, method, params, opts, null);
    }

    public void setWVCallBackContext(WVCallBackContext context) {
        mWVCallBackContext = context;
    }

    @Override
    public void onSuccess(String result) {
        if (mWVCallBackContext != null) {
            mWVCallBackContext.success(result);
        }
    }

    @Override
    public void onFailure(String error) {
        if (mWVCallBackContext != null) {
            // Errors go through success(), the same path as results, so the page sees the error
            // string on its success handler.
            mWVCallBackContext.success(error);
        }
    }

    @Override
    public void onSuccessKeepAlive(String result) {
        if (mWVCallBackContext != null) {
            mWVCallBackContext.successAndKeepAlive(result);
        }
    }

    @Override
    public void onFailureKeepAlive(String error) {
        if (mWVCallBackContext != null) {
            mWVCallBackContext.successAndKeepAlive(error);
        }
    }

    @Override
    public String containerType() {
        return "windvane";
    }
}
