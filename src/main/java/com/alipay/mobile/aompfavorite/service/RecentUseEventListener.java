/*
 * Watches open-platform events, and when an app starts, passes its id and the nbsn and nbsv values
 * to RecentUseMiniAppStateUtils.changeState with a first argument of 0.
 */
package com.alipay.mobile.aompfavorite.service;

import android.text.TextUtils;

import com.alipay.mobile.framework.service.ext.openplatform.apps.H5App;
import com.alipay.mobile.framework.service.ext.openplatform.service.OpenplatformEventListener;
import com.alipay.mobile.nebula.util.H5Log;

import java.util.Map;

public class RecentUseEventListener extends OpenplatformEventListener {

    @Override
    public void onEvent(EventCode eventCode, Map<String, Object> params){
        try {
            if (eventCode == EventCode.START_APP) {
                String appId = "";
                String nbsn = "";
                String nbsv = "";
                // The app id comes from the H5App under EVENT_DATA_KEY_APP when present, otherwise
                // from the appId entry; missing nbsn or nbsv become empty strings, and changeState
                // is skipped when no id is found. Any exception, such as a non-String value, is
                // logged and dropped.
                H5App h5App = (H5App) params.get(EVENT_DATA_KEY_APP);
                if (h5App != null) {
                    appId = h5App.getAppId();
                }else {
                    appId = (String)(params.get("appId") == null ? "" : params.get("appId"));
                }
                nbsn = (String)(params.get("nbsn") == null ? "" : params.get("nbsn"));
                nbsv = (String)(params.get("nbsv") == null ? "" : params.get("nbsv"));
                if (!TextUtils.isEmpty(appId)){
                    RecentUseMiniAppStateUtils.changeState(0, appId, nbsn, nbsv, params);
                }
                H5Log.d(getClass().getName(), "RecentUseEventListener onEvent,appId:" + appId + ",nbsn:" + nbsn + ",nbsv:" + nbsv);
            }
        }catch (Exception e){
            H5Log.e("RecentUseEventListener", e.toString());
        }

    }

    @Override
    public String getSource() {
        return "tinyApp";
    }

}
