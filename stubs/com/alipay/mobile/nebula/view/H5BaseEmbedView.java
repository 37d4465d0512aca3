// Stand-in for the H5 container (Nebula)'s H5BaseEmbedView (com.alipay.mobile.nebula.view): a native view embedded in an H5 page; the
// page engine creates it with its context and page, asks for its view, and hands it the page's render and messages.
package com.alipay.mobile.nebula.view;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Page;

import java.lang.ref.WeakReference;
import java.util.Map;

public class H5BaseEmbedView {
    protected WeakReference<Context> mContext;
    protected WeakReference<H5Page> mH5Page;

    public void onCreate(Context context, H5Page h5Page) {
        mContext = new WeakReference<>(context);
        mH5Page = new WeakReference<>(h5Page);
    }

    public View getView(int width, int height, String viewId, String type, Map<String, String> params) {
        return null;
    }

    public void onReceivedRender(JSONObject data, H5BridgeContext bridgeContext) {
    }

    public void onReceivedMessage(String action, JSONObject data, H5BridgeContext bridgeContext) {
    }

    public void onEmbedViewDestory(int width, int height, String viewId, String type, Map<String, String> params) {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
