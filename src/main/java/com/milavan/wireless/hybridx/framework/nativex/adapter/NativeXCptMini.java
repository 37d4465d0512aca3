/*
 * Bridges a CustomCpt into the CNBaseEmbedView host. getCNView finds the CustomCpt named by the
 * "customCptType" param through CustomCptManager, links it back to this adapter and takes its
 * view. Later render properties, JS messages, WebView lifecycle and permission results are then
 * forwarded to it. In the other direction, _sendEvent2Js and _callback2Js wrap native data under
 * "cn_nativex_params". getCNView must run first, because mCustomCpt stays null until then and
 * every forwarding method does nothing.
 */
package com.milavan.wireless.hybridx.framework.nativex.adapter;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.milavan.minisdk.temp.BridgeCallback;
import com.milavan.minisdk.temp.CNBaseEmbedView;
import com.milavan.wireless.hybridx.framework.nativex.CustomCpt;
import com.milavan.wireless.hybridx.framework.nativex.CustomCptManager;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;
import com.milavan.wireless.hybridx.framework.util.LogUtil;

import java.util.Map;

public class NativeXCptMini extends CNBaseEmbedView implements INativeXCpt {

    public static final String NAME = "cnnativex";

    /**
     * Set only in getCNView; it stays null when params are missing or the type is unknown.
     */
    private CustomCpt mCustomCpt;
    /**
     * Used only for log prefixes, so logs show "[null]" before a component is bound.
     */
    private String getCustomCptName()
    {
        if (mCustomCpt != null)
        {
            return mCustomCpt.getName();
        }
        return null;
    }

    @Override
    public String getCNType() {
        return NAME;
    }

    @Override
    public View getCNView(int width, int height, String viewId, String tagId, Map<String, String> params) {

        // Built even when nothing matches, so the log line below still prints an OriginData with
        // default fields.
        CustomCpt.OriginData originData = new CustomCpt.OriginData();
        View view = null;
        if (params != null) {
            String customCptType = params.get("customCptType");
            // Each call replaces any earlier binding; a missing or unknown type gives null here,
            // and getCNView then returns a null view.
            mCustomCpt = CustomCptManager.getInstance().findCustomCpt(customCptType);
            if (mCustomCpt != null) {
                // The back-reference lets the component call _sendEvent2Js, _callback2Js and
                // _getContext on this adapter.
                mCustomCpt.setNativeXCpt(this);

                originData.width = width;
                originData.height = height;
                originData.viewId = viewId;
                // The host's tagId is passed on as the OriginData type field.
                originData.type = tagId;
                originData.params = params;
                view = mCustomCpt.getView(originData);
            }
        }
        LogUtil.d("NativeXCptMini ["+getCustomCptName()+"] # getView (originData) = " + originData.toString());
        return view;
    }

    @Override
    public void onCNReceivedRender(JSONObject params, BridgeCallback bridgeCallback) {
        LogUtil.d("NativeXCptMini ["+getCustomCptName()+"] # onReceivedJsProperty2Native (params) = " + params);
        if (mCustomCpt != null) {
            // Only the "customCptConfig" entry is used, and its string is parsed by JsonUtil into
            // a JSONObject first; other keys are ignored.
            if (params != null && params.containsKey("customCptConfig")) {
                String paramStr = params.getString("customCptConfig");
                JsonUtil jsonUtil = new JsonUtil(paramStr);
                mCustomCpt.onReceivedJsProperty2Native(jsonUtil.buildParamJSONObject());
            }
        }
    }

    @Override
    public void onCNReceivedMessage(String action, JSONObject params, BridgeCallback bridgeCallback) {
        LogUtil.d("NativeXCptMini ["+getCustomCptName()+"] # onReceivedJsMethod2Native (action,params) = " + action + "," +params);
        if (mCustomCpt != null) {
            // Adapts the host BridgeCallback to INativeXCpt.Callback, so the component answers
            // without knowing the host type; with a null bridgeCallback the answer is dropped.
            INativeXCpt.Callback callback = new INativeXCpt.Callback() {
                @Override
                public void onResult(final JSONObject params) {
                    if (bridgeCallback != null) {
                        bridgeCallback.sendJSONResponse(params);
                    }
                }
            };
           mCustomCpt.onReceivedJsMethod2Native(action, params, callback);
        }
    }

    @Override
    public void _sendEvent2Js(String action, JSONObject params) {
        LogUtil.d("NativeXCptMini ["+getCustomCptName()+"] # _sendEvent2Js (action,params) = " + action + "," +params);
        // Example: action "play" with null params yields
        // {"cn_nativex_action":"play","cn_nativex_params":{}}, so JS always finds a params object;
        // it is sent as "customCptEvent" with no callback.
        JSONObject resultObj = new JSONObject();
        resultObj.put("cn_nativex_action", action);
        if (params != null)
        {
            resultObj.put("cn_nativex_params", params);
        }
        else
        {
            resultObj.put("cn_nativex_params", new JSONObject());
        }
        sendEvent("customCptEvent", resultObj, null);
    }

    @Override
    public void _callback2Js(INativeXCpt.Callback callback, JSONObject params) {
        LogUtil.d("NativeXCptMini ["+getCustomCptName()+"] # _callback2Js (params) = " + params);
        // With a null callback nothing is sent; otherwise params are wrapped as in _sendEvent2Js
        // but with no action key, and for a message this reaches bridgeCallback.sendJSONResponse.
        if (callback != null)
        {
            JSONObject resultObj = new JSONObject();
            if (params != null)
            {
                resultObj.put("cn_nativex_params", params);
            }
            else
            {
                resultObj.put("cn_nativex_params", new JSONObject());
            }
            callback.onResult(resultObj);
        }
    }

    @Override
    public Context _getContext() {
        // Gives the page's Activity, or null when the outer page or its page context is missing.
        return getOuterPage() != null && getOuterPage().getPageContext() != null ? getOuterPage().getPageContext().getActivity() : null;
    }

    @Override
    public void onCreate(Map<String, String> map) {
        super.onCreate(map);
        // Only logs; the component's own onCreate runs from onAttachedToWebView instead.
        LogUtil.d("NativeXCptMini ["+getCustomCptName()+"] # onCreate");
    }

    @Override
    public void onAttachedToWebView() {
        // Attach maps to CustomCpt.onCreate and detach to CustomCpt.onDestroy, while resume and
        // pause map one to one.
        LogUtil.d("NativeXCptMini ["+getCustomCptName()+"] # onAttachedToWebView");
        if (mCustomCpt != null) {
            mCustomCpt.onCreate();
        }
    }

    @Override
    public void onWebViewResume() {
        LogUtil.d("NativeXCptMini ["+getCustomCptName()+"] # onWebViewResume");
        if (mCustomCpt != null) {
            mCustomCpt.onResume();
        }
    }

    @Override
    public void onWebViewPause() {
        LogUtil.d("NativeXCptMini ["+getCustomCptName()+"] # onWebViewPause");
        if (mCustomCpt != null) {
            mCustomCpt.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only logs; the component is destroyed in onDetachedToWebView.
        LogUtil.d("NativeXCptMini ["+getCustomCptName()+"] # onDestroy");
    }

    @Override
    public void onDetachedToWebView() {
        LogUtil.d("NativeXCptMini ["+getCustomCptName()+"] # onDetachedToWebView");
        if (mCustomCpt != null) {
            mCustomCpt.onDestroy();
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String permissions[], int[] grantResults) {
        LogUtil.d("NativeXCptMini ["+getCustomCptName()+"] # onRequestPermissionResult (requestCode,permissions,grantResults) = " + requestCode+","+permissions+","+grantResults);
        if (mCustomCpt != null) {
            mCustomCpt.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

}
