package com.milavan.wireless.hybridx.framework.nativex;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.framework.nativex.adapter.INativeXCpt;

import java.util.Map;

/**
 * A native component embedded in a Weex or mini page. The container adapter (INativeXCpt) is set
 * before getView; the component talks back to the page through sendEvent2Js and callback2Js.
 */
public abstract class CustomCpt {

    /**
     * What the page asked for: component type, size, view id and its params.
     */
    public static class OriginData {
        public String customCptType;
        public int width;
        public int height;
        public String viewId;
        public String type;
        public Map<String, String> params;

        @Override
        public String toString() {
            return customCptType + "," + width + "," + height + "," + viewId + "," + type + "," + params;
        }
    }

    private INativeXCpt mNativeXCpt;

    public void setNativeXCpt(INativeXCpt nativeXCpt) {
        mNativeXCpt = nativeXCpt;
    }

    public INativeXCpt getNativeXCpt() {
        return mNativeXCpt;
    }

    public Context getContext() {
        return mNativeXCpt != null ? mNativeXCpt._getContext() : null;
    }

    public abstract View getView(OriginData data);

    public abstract String getName();

    public void onReceivedJsProperty2Native(JSONObject properties) {
    }

    public void onReceivedJsMethod2Native(String method, JSONObject params, INativeXCpt.Callback cb) {
    }

    public void sendEvent2Js(String action, JSONObject params) {
        if (mNativeXCpt != null) {
            mNativeXCpt._sendEvent2Js(action, params);
        }
    }

    public void callback2Js(INativeXCpt.Callback callback, JSONObject params) {
        if (mNativeXCpt != null) {
            mNativeXCpt._callback2Js(callback, params);
        }
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
