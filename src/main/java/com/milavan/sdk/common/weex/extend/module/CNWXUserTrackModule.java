/*
 * Records custom tracking events for Weex pages. Each of the three JS-callable methods passes its
 * arguments to one shared routine. That routine takes the page name from the call, then from the
 * hosting WXContainerActivity, then from the current UT page, and rejects the event if the page
 * name or the action is blank. An accepted event always goes to CNStatisticHelper.customHit. When
 * the caller sets upload to true, it is also reported through Locus. If a callback is given, it
 * receives a CNWXResponse converted to a map.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.content.Context;

import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.weex.base.WXContainerActivity;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.TrackParams;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.ut.mini.UTPageHitHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CNWXUserTrackModule extends WXModule {
    private static final String TAG = "CNWXUserTrackModule";

    @JSMethod
    public void log(Map<String, Object> params){
        // No callback is passed, so the page never learns whether the event was rejected for a
        // blank page name or action.
        utHitEvent(params, null, false);
    }
    @JSMethod
    public void hit(Map<String, Object> params, JSCallback callback){
        utHitEvent(params, callback, false);
    }

    @JSMethod
    public void hitWithPageName(Map<String, Object> params, JSCallback callback) {
        // Passing true lets an explicit "pageName" argument take priority over the page name of
        // the hosting activity.
        utHitEvent(params, callback, true);
    }

    private void utHitEvent(Map<String, Object> params, JSCallback callback, boolean hasPageName) {
        String action = (String) params.get("action");
        Boolean upload = (Boolean) params.get("upload");
        // A missing or null "upload" counts as false, so the Locus report is skipped and only
        // customHit runs.
        boolean upPoint = (null != upload && upload);

        Map<String, String> param = new HashMap<>();
        if (params.get("param") != null) {
            Map<String, Object> maps = (Map) params.get("param");
            if (maps != null) {
                Set<String> keys = maps.keySet();
                for (String key : keys) {
                    // Every value is flattened with String.valueOf, so a nested map is sent as its
                    // string form and a null value becomes the text "null".
                    param.put(key, String.valueOf(maps.get(key)));
                }
            }
        }

        String pageName = null;
        if (hasPageName) {
            pageName = (String) params.get("pageName");
        }
        Context context = mWXSDKInstance.getContext();
        // The activity's page name is consulted only when the call supplied none, or when
        // hasPageName was false.
        if (StringUtil.isBlank(pageName) && context instanceof WXContainerActivity) {
            pageName = ((WXContainerActivity) context).getPageName();
        }
        if (StringUtil.isBlank(pageName)) {
            pageName = UTPageHitHelper.getInstance().getCurrentPageName();
        }
        CNWXResponse response = new CNWXResponse();
        if (StringUtil.isBlank(pageName) || StringUtil.isBlank(action)) {
            Log.e(TAG, "UT action error, pageName is " + pageName + " , action is " + action);
            response.success = false;
            response.error = "pageName or action is null.";
            response.message = "pageName or action is null.";
        } else {
            try {
                if (upPoint) {
                    TrackParams trackParams = new TrackParams();
                    // The Locus event id is built from both the page name and the action, so both
                    // must be resolved before this point.
                    trackParams.setEventId(CNStatisticHelper.UTControlHitBuilder.getFullControlName(pageName, action));
                    trackParams.setEventParams(param);
                    Locus.reportEventParams(mWXSDKInstance.getContext(), trackParams);
                }
            } catch (Exception e) {
                // A Locus failure is only printed, so customHit still runs and the response still
                // reports success.
                e.printStackTrace();
            }
            CNStatisticHelper.customHit(pageName, action, param);
            response.success = true;
        }
        if (null != callback) {
            callback.invoke(WeexManager.getResponseMap(response));
        }
    }
}
