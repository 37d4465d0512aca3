/*
 * Opens weex, web and native pages on behalf of the hybrid layer. The constructor has ARouter fill
 * weexService through its generated injector. openWeb sends type "dwd" to the in-app webview
 * activity and everything else to the "/activity/windvane" route. openNative turns the page name
 * into a route path and launches it with DRouter as a new task, with params as string extras.
 * openWeex and openNative return true even when nothing was launched.
 */
package com.weldaro.rider.hybridx.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.utils.UrlUtils;
import com.milavan.wireless.hybridx.ecology.api.router.HxRouterService;
import com.milavan.wireless.hybridx.framework.util.AppUtil;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;
import com.milavan.wireless.sdk.router.Router;
import com.milavan.wireless.sdk.router.util.StringUtil;
import com.weldaro.drouter.routecenter.DRouteSubject;
import com.weldaro.drouter.routecenter.DRouter;
import com.weldaro.phone.android.mobilesdk.common_router.route.RoutePath;
import com.weldaro.phone.android.mobilesdk.common_router.services.WeexService;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.app.DwdRiderApplication;

import java.util.Set;

public class BizHxRouterService extends HxRouterService {

    @Autowired(name = "/service/weex")
    WeexService weexService;

    public BizHxRouterService() {
        // Injection runs on every construction, so weexService is set before any open call can use
        // it.
        ARouter.getInstance().inject(this);
    }

    @Override
    public boolean openWeex(String weexUrl, JSONObject params, JSONObject option) {

        // With no weex service, nothing opens but true is still returned.
        if (weexService != null) {
            // params are merged into the URL rather than passed separately.
            weexService.openWeex(UrlUtils.mergeParams(weexUrl, params));
        }

        return true;
    }

    @Override
    public boolean openWeb(String webUrl, JSONObject params, JSONObject option) {
        final JsonUtil optionIJson = new JsonUtil(option);
        // A missing type yields null, which falls through to the windvane branch.
        String type = optionIJson.getParamString("type", null);

        final String routeUrl= UrlUtils.mergeParams(webUrl, params);

        // For example, option {"type":"dwd"} starts WebviewActivity_ with the merged URL in the
        // WEBVIEW_URL extra. It returns false only when there is no top activity.
        if (StringUtil.equalString(type, "dwd")) {// 包裹内H5
            Activity activity = DwdRiderApplication.getInstance().getTopActivity();
            if(activity!=null) {
                Intent intent = new Intent();
                intent.setClass(activity, WebviewActivity_.class);
                intent.putExtra("WEBVIEW_URL", routeUrl);

                AppUtil.startActivity(activity, intent);
            }else{
                return false;
            }
        } else {
            // The windvane route is taken only when both the config and its application exist;
            // otherwise false is returned.
            MilavanConfig config = MilavanConfig.getInstance();
            if (config != null) {
                if (config.getApplication() != null) {
                    Router.getInstance().build("/activity/windvane")
                            .paramString("url", routeUrl)
                            .route();
                    return true;
                }
            }
            return false;
        }

        // Reached only from the "dwd" branch after the activity was started.
        return true;
    }

    @Override
    public boolean openNative(String nativeUrl, JSONObject params, JSONObject option) {
        // When the config or its application is missing, nothing launches, yet true is returned.
        MilavanConfig config = MilavanConfig.getInstance();
        if (config != null) {
            if (config.getApplication() != null) {
                String pageName = nativeUrl;
                String nativeroute = RoutePath.formatPath(pageName);

                // The launch context is the Application, and Android only lets a non-Activity
                // context start an activity with FLAG_ACTIVITY_NEW_TASK.
                DRouteSubject dRouteSubject = DRouter.with(config.getApplication()).load(nativeroute).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (params != null) {
                    // 转成bundle
                    Set<String> set = params.keySet();
                    Bundle bundle = new Bundle();
                    // Every value is read with getString, so non-string values arrive as text:
                    // {"id":5} becomes the extra "id" = "5".
                    for (String key : set) {
                        bundle.putString(key, params.getString(key));
                    }
                    dRouteSubject.extra(bundle);

                }
                dRouteSubject.launch();
            }
        }
        return true;
    }

}
