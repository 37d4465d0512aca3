/*
 * Handles the page's toast, loading and alert calls by reading each call's params with defaults
 * and forwarding them to HxUiComponentSdk. toast, showLoading and hideLoading reply success as
 * soon as the SDK call returns. alert replies only from its listener, so its reply waits for the
 * user's choice. A missing provider shows up as HeApiException and becomes a failure reply through
 * the base class.
 */
package com.milavan.wireless.hybridx.ecology.api.uicomponent;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;
import com.milavan.wireless.hybridx.framework.util.StringUtil;

import com.milavan.wireless.hybridx.ecology.api.uicomponent.listener.HxAlertListener;

/**
 * uicomponent.toast {message, duration}, uicomponent.showLoading {message, isMask},
 * uicomponent.hideLoading, uicomponent.alert {title, message, positiveText, negativeText,
 * canceledOnTouchOutside} answering {action: "confirm"|"cancel"}.
 */
@HeDomain(name = "uicomponent")
public class HxUiComponentApi extends CustomApi {

    @HeMethod
    public void toast(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        try {
            // Missing fields default to an empty message and a duration of 0; how a duration of 0
            // is shown is left to the provider.
            HxUiComponentSdk.getInstance().toast(jsonUtil.getParamString("message", ""), jsonUtil.getParamInt("duration", 0));
            _success(context, null);
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    public void showLoading(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        try {
            HxUiComponentSdk.getInstance().showLoading(context.getActivity(), jsonUtil.getParamString("message", ""),
                    jsonUtil.getParamBoolean("isMask", true));
            _success(context, null);
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    public void hideLoading(IHybridContext context) {
        try {
            // Reads no params; only the calling Activity is passed on.
            HxUiComponentSdk.getInstance().hideLoading(context.getActivity());
            _success(context, null);
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    public void alert(final IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        try {
            // Defaults are an empty title and message, a fixed positiveText label, an empty
            // negativeText and canceledOnTouchOutside false. All of them are passed on without
            // further checks.
            HxUiComponentSdk.getInstance().alert(context.getActivity(), jsonUtil.getParamString("title", ""),
                    jsonUtil.getParamString("message", ""), jsonUtil.getParamString("positiveText", "确定"),
                    jsonUtil.getParamString("negativeText", ""), jsonUtil.getParamBoolean("canceledOnTouchOutside", false),
                    new HxAlertListener() {
                        // The reply is sent only here, with action set to whatever name the
                        // provider reports. If the listener never fires, the call gets no reply.
                        @Override
                        public void onAction(String actionName) {
                            JsonUtil result = new JsonUtil();
                            result.addParamString("action", actionName);
                            _success(context, result.buildParamJSONObject());
                        }
                    });
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }
}
