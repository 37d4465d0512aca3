/*
 * Adapts a HybridContext to the mini-program bridge. HeMiniPlugin builds it, attaches the
 * ApiContext and the BridgeCallback, and hands it to HeManager. One-shot results return through
 * the callback as a JSON response. Keep-alive results are pushed as a named event through the
 * ApiContext. Each path needs its own setter to have been called first; if it was not, the result
 * is silently dropped.
 */
package com.milavan.wireless.hybridx.he.mini;

import android.app.Activity;
import android.content.Context;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.milavan.wireless.hybridx.framework.he.HybridContext;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

public class HeMiniContext extends HybridContext {

    private ApiContext mApiContext;
    private BridgeCallback mBridgeCallback;

    public HeMiniContext(Context context, Activity activity, String domain, String method, String params, String opts) {
        // Null is passed as the final HybridContext argument.
        super(context, activity, domain, method, params, opts, null);
    }

    @Override
    public String containerType() {
        return "mini";
    }

    public void setApiContext(ApiContext apiContext) {
        this.mApiContext = apiContext;
    }

    public void setBridgeCallback(BridgeCallback bridgeCallback) {
        this.mBridgeCallback = bridgeCallback;
    }

    @Override
    public void onSuccess(String result) {
        if (mBridgeCallback != null) {
            mBridgeCallback.sendJSONResponse(JsonUtil.toJsonObject(result));
        }
    }

    @Override
    public void onFailure(String error) {
        if (mBridgeCallback != null) {
            mBridgeCallback.sendJSONResponse(JsonUtil.toJsonObject(error));
        }
    }

    @Override
    public void onSuccessKeepAlive(String result) {
        // Keep-alive results use the same event name that HeMiniPlugin checks to mark the global
        // event.
        if (mApiContext != null) {
            mApiContext.sendEvent("HxMiniGlobalEventName", JsonUtil.toJsonObject(result), null);
        }
    }

    @Override
    public void onFailureKeepAlive(String error) {
        if (mApiContext != null) {
            mApiContext.sendEvent("HxMiniGlobalEventName", JsonUtil.toJsonObject(error), null);
        }
    }
}
