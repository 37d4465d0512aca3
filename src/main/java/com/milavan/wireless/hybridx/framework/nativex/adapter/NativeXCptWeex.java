/*
 * Wraps a CustomCpt as a Weex component, choosing it by the "customCptType" attribute. The
 * constructors store that attribute; initComponentHostView then looks up the CustomCpt, links it
 * back and wraps its view in a FrameLayout. Property updates, the callMethod2Native JS method,
 * activity lifecycle and permission results are forwarded to it. Events leave through fireEvent
 * and answers through JSCallback. Until initComponentHostView binds mCustomCpt, every forwarding
 * method does nothing.
 */
package com.milavan.wireless.hybridx.framework.nativex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.framework.nativex.CustomCpt;
import com.milavan.wireless.hybridx.framework.nativex.CustomCptManager;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;
import com.milavan.wireless.hybridx.framework.util.LogUtil;
import com.milavan.wireless.sdk.router.util.StringUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

public class NativeXCptWeex extends WXComponent<View> implements INativeXCpt {

    public static final String NAME = "cnnativex";

    /**
     * Read once at construction; it stays null when the attribute is absent or could not be read.
     */
    private String customCptType;
    private CustomCpt mCustomCpt;

    /**
     * Both constructors read the type the same way after the superclass is set up.
     */
    public NativeXCptWeex(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        parseCustomCptType(basicComponentData);
    }

    public NativeXCptWeex(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
        parseCustomCptType(basicComponentData);
    }

    private void parseCustomCptType(BasicComponentData basicComponentData)
    {
        if (basicComponentData != null)
        {
            try {
                // An exception here, such as a ClassCastException when the attribute is not a
                // String, is printed and leaves customCptType null.
                customCptType = (String) basicComponentData.getAttrs().get("customCptType");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String getCustomCptName()
    {
        if (mCustomCpt != null)
        {
            return mCustomCpt.getName();
        }
        return null;
    }

    @Override
    protected View initComponentHostView(Context context) {
        CustomCpt.OriginData originData = new CustomCpt.OriginData();
        // Unlike the mini adapter, only customCptType is filled in; width, height, viewId and
        // params keep their defaults.
        originData.customCptType = customCptType;
        View view = null;
        // A null type skips the lookup entirely and the host view is null.
        if (customCptType != null) {
            mCustomCpt = CustomCptManager.getInstance().findCustomCpt(customCptType);
            if (mCustomCpt != null) {
                mCustomCpt.setNativeXCpt(this);
                view = mCustomCpt.getView(originData);
            }
        }
        // A found view is placed in a new FrameLayout, and that layout becomes the component's
        // host view; a null view is returned unchanged.
        if ( view != null )
        {
            FrameLayout layout = new FrameLayout(context);
            layout.addView(view);
            view = layout;
        }
        LogUtil.d("NativeXCptWeex ["+getCustomCptName()+"] # getView (originData) = " + originData.toString());
        return view;
    }

    @Override
    protected boolean setProperty(String key, Object param)
    {
        LogUtil.d("NativeXCptWeex ["+getCustomCptName()+"] # onReceivedJsProperty2Native (key,value) = " + key + "," +param);
        if (mCustomCpt != null) {
            // Only "customCptConfig" is forwarded; a value that is not a String reaches JsonUtil
            // as null.
            if (StringUtil.equalString(key,"customCptConfig")) {
                String paramStr = null;
                if (param instanceof String) {
                    paramStr = (String) param;
                }
                JsonUtil jsonUtil = new JsonUtil(paramStr);
                mCustomCpt.onReceivedJsProperty2Native(jsonUtil.buildParamJSONObject());
            }
        }
        // Every key, "customCptConfig" included, still goes to the superclass so Weex applies
        // standard properties, and its result is what this method returns.
        return super.setProperty(key,param);
    }


    /**
     * Exposed to Weex JS as a component method, marked to run on the UI thread; the component's
     * answer goes through jsCallback.invoke, and is dropped when jsCallback is null.
     */
    @JSMethod(uiThread = true)
    public void callMethod2Native(String action, JSONObject params, final JSCallback jsCallback) {
        LogUtil.d("NativeXCptWeex ["+getCustomCptName()+"] # onReceivedJsMethod2Native (action,params) = " + action + "," +params);
        if (mCustomCpt != null) {
            INativeXCpt.Callback callback = new INativeXCpt.Callback() {
                @Override
                public void onResult(final JSONObject params) {
                    if (jsCallback != null) {
                        jsCallback.invoke(params);
                    }
                }
            };
            mCustomCpt.onReceivedJsMethod2Native(action, params, callback);
        }
    }

    @Override
    public void _sendEvent2Js(String action, JSONObject params){
        LogUtil.d("NativeXCptWeex ["+getCustomCptName()+"] # _sendEvent2Js (action,params) = " + action + "," +params);
        // Same payload shape as the mini adapter, but fired as the "onCustomCptEvent" component
        // event; for example, action "close" with null params gives
        // {"cn_nativex_action":"close","cn_nativex_params":{}}.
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
        fireEvent("onCustomCptEvent", resultObj);
    }

    @Override
    public void _callback2Js(INativeXCpt.Callback callback, JSONObject params)
    {
        LogUtil.d("NativeXCptWeex ["+getCustomCptName()+"] # _callback2Js (params) = " + params);
        // With a null callback nothing happens; otherwise params, or an empty object, go under
        // "cn_nativex_params" with no action key.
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
        return getContext();
    }

    @Override
    protected void onCreate() {
        // The superclass runs first, then the component's onCreate; here creation follows the Weex
        // component, not a WebView attach.
        super.onCreate();
        LogUtil.d("NativeXCptWeex ["+getCustomCptName()+"] # onCreate");
        if (mCustomCpt != null) {
            mCustomCpt.onCreate();
        }
    }

    @Override
    public void onActivityResume() {
        // Each activity hook calls the superclass before forwarding, so Weex's own handling is
        // kept.
        super.onActivityResume();
        LogUtil.d("NativeXCptWeex ["+getCustomCptName()+"] # onActivityResume");
        if (mCustomCpt != null) {
            mCustomCpt.onResume();
        }
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        LogUtil.d("NativeXCptWeex ["+getCustomCptName()+"] # onActivityPause");
        if (mCustomCpt != null) {
            mCustomCpt.onPause();
        }
    }

    @Override
    public void onActivityDestroy() {
        // Activity destruction is the only point where CustomCpt.onDestroy is called for Weex.
        super.onActivityDestroy();
        LogUtil.d("NativeXCptWeex ["+getCustomCptName()+"] # onActivityDestroy");
        if (mCustomCpt != null) {
            mCustomCpt.onDestroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        LogUtil.d("NativeXCptWeex ["+getCustomCptName()+"] # onRequestPermissionResult (requestCode,permissions,grantResults) = " + requestCode+","+permissions+","+grantResults);
        if (mCustomCpt != null) {
            // Permission results are passed through unchanged.
            mCustomCpt.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }
}
