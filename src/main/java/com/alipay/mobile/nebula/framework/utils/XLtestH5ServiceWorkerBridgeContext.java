package com.alipay.mobile.nebula.framework.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5ServiceWorkerHook4Bridge;
import com.alipay.mobile.nebula.basebridge.H5BaseBridgeContext;
import com.alipay.mobile.nebula.util.H5Log;

/**
 * A bridge context that delivers JSAPI results to a service worker hook and forwards sendToWeb to
 * an H5Bridge.
 */
public class XLtestH5ServiceWorkerBridgeContext extends H5BaseBridgeContext {
    /**
     * Default log tag
     */
    private static final String TAG = "xltest";
    /**
     * The callback action
     */
    private String action;

    /**
     * The service worker h5 bridge
     */
    private H5ServiceWorkerHook4Bridge serviceWorkerHook4Bridge;
    
    private H5Bridge h5Bridge;

    /**
     * Instantiates a new H5ServiceWorker android context.
     * @param serviceWorkerHook4Bridge   The service worker hook for sendback
     * @param action The action
     * @param id The client id
     * @param h5Bridge The bridge used by sendToWeb
     */
    public XLtestH5ServiceWorkerBridgeContext(H5ServiceWorkerHook4Bridge serviceWorkerHook4Bridge, String action, String id, H5Bridge h5Bridge) {
    	this.serviceWorkerHook4Bridge = serviceWorkerHook4Bridge;
        this.action = action;
        // id is a field inherited from H5BaseBridgeContext.
        this.id = id;
        this.h5Bridge = h5Bridge;
    }

    @Override
    public boolean sendBack(JSONObject data, boolean keepCallback) {
        H5Event.Builder builder = new H5Event.Builder();
        // An empty id or "-1" means there is no client to answer, so nothing is sent and the
        // result is false.
        if (!TextUtils.isEmpty(id) && !"-1".equals(id)) {
            // Ids starting with "native_" are dropped with a warning and return false.
            if(id.startsWith("native_")) {
                H5Log.w(TAG, "ignore native fired event " + action);
                return false;
            }
            builder.id(id).action(action).keepCallback(keepCallback).param(data).type("callback");
            H5Event event = builder.build();
            if (null != serviceWorkerHook4Bridge) {
            	// Only event.getParam() reaches the hook. The id, action and keepCallback set on
            	// the builder are not passed on.
            	serviceWorkerHook4Bridge.onReceiveJsapiResult(event.getParam());
                return true;
            }
            H5Log.e(TAG, "[FATAL ERROR] in sendBack() bridge is null");
        } else {
            H5Log.w(TAG, "client id not specified " + action);
        }
        return false;
    }
    
	/**
	 * sendToWeb
	 * @param event
	 * @param param
	 * @param h5CallBack
	 */
    @Override
	public void sendToWeb(String event, JSONObject param, H5CallBack h5CallBack) {
       // With no bridge the event is dropped and h5CallBack is never called.
       if(null != h5Bridge) {
    	   h5Bridge.sendToWeb(event, param, h5CallBack);
       }
	}
	
}
