/*
 * Handles the invokeHe action for H5 pages. It reads domain, method, params and opts from the
 * event parameters, builds a HeNebulaContext around the bridge context and hands it to HeManager.
 * It also registers, at most once per plugin instance, a listener that forwards activity results
 * to ActivityForResultUtil.
 */
package com.milavan.wireless.hybridx.he.nebula;

import android.content.Intent;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.activity.H5ActivityResultManager;
import com.alipay.mobile.nebula.activity.OnH5ActivityResult;
import com.milavan.wireless.hybridx.framework.he.ActivityForResultUtil;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;
import com.milavan.wireless.hybridx.framework.util.LogUtil;
import com.milavan.wireless.hybridx.framework.util.StringUtil;

public class HeNebulaPlugin extends H5SimplePlugin {

    private volatile boolean mActivityResultListenerRegistered = false;

    private OnH5ActivityResult mOnH5ActivityResult = new OnH5ActivityResult() {
        @Override
        public void onGetResult(int requestCode, int resultCode, Intent intent) {
            ActivityForResultUtil.onActivityResult(requestCode, resultCode, intent);
        }
    };

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction("invokeHe");

        // onPrepare may run more than once; this flag stops the same listener from being added to
        // the result manager again.
        if (!mActivityResultListenerRegistered) {
            mActivityResultListenerRegistered = true;
            H5ActivityResultManager.getInstance().put(mOnH5ActivityResult);
        }
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        if (StringUtil.equalString(event.getAction(), "invokeHe")) {
            JsonUtil jsonUtil = new JsonUtil(event.getParam());
            // The event's activity serves as both the Context and the Activity. Missing keys come
            // back as null rather than failing.
            HeNebulaContext heContext = new HeNebulaContext(event.getActivity(), event.getActivity(), jsonUtil.getParamString("domain", null),
                    jsonUtil.getParamString("method", null), jsonUtil.getParamString("params", null), jsonUtil.getParamString("opts", null));
            LogUtil.log("He", "HeNebulaPlugin # invokeHe (domain,method,params,opts) = " + heContext.toString());
            heContext.setH5BridgeContext(bridgeContext);
            HeManager.getInstance().process(heContext);
            // Returning true marks the event as handled; any other action falls through to the
            // superclass.
            return true;
        }
        return super.handleEvent(event, bridgeContext);
    }
}
