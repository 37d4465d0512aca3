package com.milavan.minisdk.temp;

import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.engine.api.embedview.IEmbedView;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Base of a native view embedded in a mini page (registered by tag through a CNViewManifest). The
 * container calls the plain methods (getView, onReceivedRender, onReceivedMessage and the
 * lifecycle); subclasses implement the CN* ones.
 */
public abstract class CNBaseEmbedView implements IEmbedView {

    private Page mOuterPage;
    private ApiContext mApiContext;

    /** The page the view sits in, and where its events go. */
    public void attach(Page outerPage, ApiContext apiContext) {
        mOuterPage = outerPage;
        mApiContext = apiContext;
    }

    public Page getOuterPage() {
        return mOuterPage;
    }

    public abstract String getCNType();

    public abstract View getCNView(int width, int height, String viewId, String tagId, Map<String, String> params);

    public void onCNReceivedRender(JSONObject params, BridgeCallback bridgeCallback) {
    }

    public void onCNReceivedMessage(String action, JSONObject params, BridgeCallback bridgeCallback) {
    }

    public String getType() {
        return getCNType();
    }

    public View getView(int width, int height, String viewId, String tagId, Map<String, String> params) {
        return getCNView(width, height, viewId, tagId, params);
    }

    public void onReceivedRender(JSONObject params, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        onCNReceivedRender(params, wrap(callback));
    }

    public void onReceivedMessage(String action, JSONObject params, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        onCNReceivedMessage(action, params, wrap(callback));
    }

    /** Sends an event to the page's script; false when the view is not attached to a page. */
    public boolean sendEvent(String eventName, JSONObject data, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        if (mApiContext == null) {
            return false;
        }
        mApiContext.sendEvent(eventName, data, callback);
        return true;
    }

    public void onCreate(Map<String, String> params) {
    }

    public void onAttachedToWebView() {
    }

    public void onDetachedToWebView() {
    }

    public void onWebViewResume() {
    }

    public void onWebViewPause() {
    }

    public void onDestroy() {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    private static BridgeCallback wrap(final com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        if (callback == null) {
            return null;
        }
        if (callback instanceof BridgeCallback) {
            return (BridgeCallback) callback;
        }
        return new BridgeCallback() {
            @Override
            public void sendJSONResponse(JSONObject data) {
                callback.sendJSONResponse(data);
            }
        };
    }
}
