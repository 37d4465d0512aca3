package com.alipay.mobile.beehive.rtcroom.h5;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.view.H5BaseEmbedView;

import java.util.Map;

/**
 * Base of the Beehive embed views: remembers the element id the page gave the view, sends the view's events to the
 * page under that element, and answers bridge calls with success.
 */
public class BeeBaseEmbedView extends H5BaseEmbedView {
    private String mElementId;

    @Override
    public View getView(int width, int height, String viewId, String type, Map<String, String> params) {
        mElementId = viewId;
        return null;
    }

    protected void sendMsgToH5(String event) {
        sendMsgToH5(event, new JSONObject());
    }

    protected void sendMsgToH5(String event, JSONObject data) {
        H5Page page = mH5Page == null ? null : mH5Page.get();
        H5Bridge bridge = page == null ? null : page.getBridge();
        if (bridge == null) {
            return;
        }
        JSONObject param = new JSONObject();
        param.put("element", mElementId);
        param.put("data", data);
        bridge.sendToWeb(event, param, null);
    }

    protected void notifySuccess(H5BridgeContext bridgeContext) {
        bridgeContext.sendSuccess();
    }
}
