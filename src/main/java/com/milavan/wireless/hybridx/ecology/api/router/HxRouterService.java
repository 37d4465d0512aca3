/*
 * Default IHxRouterService that decides how a url should open. It forwards to openWeex, openWeb or
 * openNative, or starts the Weex 2 container screen itself for a route-table page name. The three
 * open methods here return false, so until a subclass overrides them, only the route-table branch
 * and closeSelf do real work. parseHybridXJumpUrl unpacks a jump uri and runs the same openPage
 * routing.
 */
package com.milavan.wireless.hybridx.ecology.api.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.hxcontainer.container.weexv2.HxWeexV2ContainerActivity;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.router.RouterHelper;
import com.milavan.wireless.hybridx.framework.util.StringUtil;

/**
 * Default router: sorts a url into Weex (".js" bundle or "wh_weex" flag), web (http/https), a
 * Weex 2 page name of the route table (opened in the container's Weex 2 screen) or a native page
 * name, and hands it to the matching open method. The host app extends it with the real
 * openWeex/openWeb/openNative.
 */
public class HxRouterService implements IHxRouterService {

    @Override
    public void init(Context context) {
    }

    @Override
    public boolean openPage(String url, JSONObject params) {
        // A null or blank url is rejected with false.
        if (StringUtil.isTrimEmptyOrNull(url)) {
            return false;
        }
        String trimmed = url.trim();
        Uri uri = Uri.parse(trimmed);
        String scheme = uri.getScheme();
        // getPath is null for an opaque uri such as "mailto:x", so the whole trimmed url is used
        // for the ".js" test instead.
        String path = uri.getPath() == null ? trimmed : uri.getPath();
        boolean weex = path.endsWith(".js") || (uri.isHierarchical() && "true".equals(uri.getQueryParameter("wh_weex")));
        if (weex) {
            return openWeex(trimmed, params, null);
        }
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return openWeb(trimmed, params, null);
        }
        MilavanConfig config = MilavanConfig.getInstance();
        // A missing config or application skips the Weex 2 branch and falls through to openNative.
        Context context = config == null ? null : config.getApplication();
        String pageUrl = RouterHelper.getInstance().getUrlByKey(trimmed);
        // The trimmed url must be a key of the route map and resolve to a page url; only then is
        // the container screen started and true returned.
        if (context != null && pageUrl != null && RouterHelper.getInstance().getRoutesMap().containsKey(trimmed)) {
            // NEW_TASK is required because the activity is started from the application context
            // rather than from an Activity.
            Intent intent = new Intent(context, HxWeexV2ContainerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (params != null) {
                for (String key : params.keySet()) {
                    // Every param is added as a string extra, so numbers and nested objects arrive
                    // in their string form.
                    intent.putExtra(key, params.getString(key));
                }
            }
            // pageName and pageUrl are put after the params, so they overwrite any params with the
            // same keys.
            context.startActivity(intent.putExtra("pageName", trimmed).putExtra("pageUrl", pageUrl));
            return true;
        }
        // Everything not matched above, including unknown schemes, is treated as a native page.
        return openNative(trimmed, params, null);
    }

    @Override
    public boolean openWeex(String weexUrl, JSONObject params, JSONObject option) {
        return false;
    }

    @Override
    public boolean openWeb(String webUrl, JSONObject params, JSONObject option) {
        return false;
    }

    @Override
    public boolean openNative(String nativeUrl, JSONObject params, JSONObject option) {
        return false;
    }

    @Override
    public boolean closeSelf(Activity activity) {
        // A null or already finishing activity is not finished again, and false is returned.
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        activity.finish();
        return true;
    }

    /**
     * A HybridX jump url carries the target in its "url" query parameter and optional JSON
     * parameters in "params".
     */
    @Override
    public boolean parseHybridXJumpUrl(Uri uri) {
        if (uri == null) {
            return false;
        }
        String url = uri.getQueryParameter("url");
        if (StringUtil.isTrimEmptyOrNull(url)) {
            return false;
        }
        JSONObject params = null;
        String paramsString = uri.getQueryParameter("params");
        if (!StringUtil.isTrimEmptyOrNull(paramsString)) {
            try {
                // Malformed JSON in params drops the params but still opens the url.
                params = JSON.parseObject(paramsString);
            } catch (Exception e) {
                params = null;
            }
        }
        // The target goes through the full openPage routing, so a jump url can lead to a Weex,
        // web, Weex 2 or native page.
        return openPage(url, params);
    }
}
