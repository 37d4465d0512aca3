/*
 * Opens a URL in one of two web containers after merging params into it. URLs carrying
 * isWindvane=true go through the router to the windvane page unless the launcher is "dwd"; all
 * others open WebviewActivity_ on the current top activity. The return value tells whether a
 * screen was started.
 */
package com.weldaro.rider.routeservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.utils.UrlUtils;
import com.milavan.wireless.hybridx.framework.util.AppUtil;
import com.milavan.wireless.sdk.router.Router;
import com.weldaro.phone.android.mobilesdk.common_router.services.WebService;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.app.DwdRiderApplication;

public class WebServiceImpl implements WebService {

    private Context context;

    @Override
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean openWeb(String url, JSONObject params, String laucher) {
        String toUrl = UrlUtils.mergeParams(url, params);
        boolean isWindVaneUrl = !TextUtils.isEmpty(toUrl) && toUrl.contains("isWindvane=true");
        // Example: laucher "h5" with a merged URL containing isWindvane=true takes this branch.
        // laucher "dwd", or a URL without the marker, takes the else branch.
        if (!"dwd".equals(laucher) && isWindVaneUrl) {
            MilavanConfig milavanConfig = MilavanConfig.getInstance();
            if (milavanConfig != null && milavanConfig.getApplication() != null) {
                Router.getInstance().build("/activity/windvane").paramString("url", toUrl).route();
                return true;
            } else {
                // Returns false when the config or its application is not set up, so nothing is
                // routed.
                return false;
            }
        } else {
            Activity activity = DwdRiderApplication.getInstance().getTopActivity();
            if (activity != null) {
                Intent intent = new Intent();
                intent.setClass(activity, WebviewActivity_.class);
                intent.putExtra("WEBVIEW_URL", toUrl);
                AppUtil.startActivity(activity, intent);
                return true;
            } else {
                // Returns false with no top activity, since the intent needs one to start from.
                return false;
            }
        }
    }
}
