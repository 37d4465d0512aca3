/*
 * Adapts a HybridContext to the H5 bridge. HeNebulaPlugin builds it, attaches the H5BridgeContext
 * and hands it to HeManager. Each result string is converted to a JSON object and sent back
 * through that single bridge context.
 */
package com.milavan.wireless.hybridx.he.nebula;

import android.app.Activity;
import android.content.Context;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.milavan.wireless.hybridx.framework.he.HybridContext;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

public class HeNebulaContext extends HybridContext {

    private H5BridgeContext mH5BridgeContext;

    public HeNebulaContext(Context context, Activity activity, String domain, String method, String params, String opts) {
        super(context, activity, domain, method, params, opts, null);
    }

    @Override
    public String containerType() {
        return "nebula";
    }

    public void setH5BridgeContext(H5BridgeContext h5BridgeContext) {
        this.mH5BridgeContext = h5BridgeContext;
    }

    @Override
    public void onSuccess(String result) {
        if (mH5BridgeContext != null) {
            mH5BridgeContext.sendBridgeResult(JsonUtil.toJsonObject(result));
        }
    }

    @Override
    public void onFailure(String error) {
        if (mH5BridgeContext != null) {
            mH5BridgeContext.sendBridgeResult(JsonUtil.toJsonObject(error));
        }
    }

    @Override
    public void onSuccessKeepAlive(String result) {
        // Plain results use sendBridgeResult, while keep-alive results use
        // sendBridgeResultWithCallbackKept so the page's callback stays in place for further
        // results. If no bridge context was set, the result is dropped.
        if (mH5BridgeContext != null) {
            mH5BridgeContext.sendBridgeResultWithCallbackKept(JsonUtil.toJsonObject(result));
        }
    }

    @Override
    public void onFailureKeepAlive(String error) {
        if (mH5BridgeContext != null) {
            mH5BridgeContext.sendBridgeResultWithCallbackKept(JsonUtil.toJsonObject(error));
        }
    }
}
