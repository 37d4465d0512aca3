/*
 * Records custom tracking events for Weex v2 (MUS) pages. Its log, hit and hitWithPageName methods
 * differ only in whether a callback is passed and whether an explicit page name is honoured. The
 * event needs a non-blank action and a page name, taken in turn from the arguments, the hosting
 * WXContainerActivity, or the current UT page. It is always sent through
 * CNStatisticHelper.customHit and is also reported through Locus when upload is true. The callback
 * gets the result as a map built by WeexManager from a CNWXResponse.
 */
package com.milavan.sdk.common.weexv2.module;

import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.weex.base.WXContainerActivity;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.TrackParams;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.ut.mini.UTPageHitHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class WX2UserTrackModule extends MUSModule {
    private static final String TAG = "WX2UserTrackModule";

    public WX2UserTrackModule(String instanceId, MUSDKInstance instance) {
        super(instanceId, instance);
    }

    @MUSMethod
    public void log(JSONObject params) {
        // No callback is given, so a rejected event is visible only in the error log.
        utHitEvent(params, null, false);
    }

    @MUSMethod
    public void hit(JSONObject params, MUSCallback callback) {
        utHitEvent(params, callback, false);
    }

    @MUSMethod
    public void hitWithPageName(JSONObject params, MUSCallback callback) {
        // Passing true makes the "pageName" argument the first source checked.
        utHitEvent(params, callback, true);
    }

    private void utHitEvent(JSONObject params, MUSCallback callback, boolean hasPageName) {
        String action = (String) params.get("action");
        Boolean upload = (Boolean) params.get("upload");
        // Only an explicit Boolean true enables the Locus report; an absent value leaves upload
        // off.
        boolean upPoint = (null != upload && upload);

        Map<String, String> param = new HashMap<>();
        if (params.get("param") != null) {
            JSONObject maps = params.getJSONObject("param");
            if (maps != null) {
                Set<String> keys = maps.keySet();
                for (String key : keys) {
                    // Each nested value is turned into a string with String.valueOf, so objects
                    // keep their string form and null values become "null".
                    param.put(key, String.valueOf(maps.get(key)));
                }
            }
        }

        String pageName = null;
        if (hasPageName) {
            pageName = (String) params.get("pageName");
        }
        // The UI context is held as Object, so a context that is not a WXContainerActivity skips
        // straight to the current UT page name.
        Object context = getInstance().getUIContext();
        if (StringUtil.isBlank(pageName) && context instanceof WXContainerActivity) {
            pageName = ((WXContainerActivity) context).getPageName();
        }
        if (StringUtil.isBlank(pageName)) {
            pageName = UTPageHitHelper.getInstance().getCurrentPageName();
        }
        CNWXResponse response = new CNWXResponse();
        // A blank page name or action produces a failure response, and no event is sent anywhere.
        if (StringUtil.isBlank(pageName) || StringUtil.isBlank(action)) {
            Log.e(TAG, "UT action error, pageName is " + pageName + " , action is " + action);
            response.success = false;
            response.error = "pageName or action is null.";
            response.message = "pageName or action is null.";
        } else {
            try {
                if (upPoint) {
                    TrackParams trackParams = new TrackParams();
                    trackParams.setEventId(CNStatisticHelper.UTControlHitBuilder.getFullControlName(pageName, action));
                    trackParams.setEventParams(param);
                    // Locus receives the UI context of this page's instance.
                    Locus.reportEventParams(getInstance().getUIContext(), trackParams);
                }
            } catch (Exception e) {
                // A failed Locus report is only printed, so customHit still records the event and
                // success stays true.
                e.printStackTrace();
            }
            CNStatisticHelper.customHit(pageName, action, param);
            response.success = true;
        }
        if (null != callback) {
            // The response is converted by the same WeexManager helper that the v1 module uses, so
            // both bridges return responses in the same form.
            callback.invoke(WeexManager.getResponseMap(response));
        }
    }
}
