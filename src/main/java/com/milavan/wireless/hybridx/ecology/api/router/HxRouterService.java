package com.milavan.wireless.hybridx.ecology.api.router;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.framework.util.StringUtil;

/**
 * Default router: sorts a url into Weex (".js" bundle or "wh_weex" flag), web (http/https) or a
 * native page name, and hands it to the matching open method. The host app extends it with the
 * real openWeex/openWeb/openNative.
 */
public class HxRouterService implements IHxRouterService {

    @Override
    public void init(Context context) {
    }

    @Override
    public boolean openPage(String url, JSONObject params) {
        if (StringUtil.isTrimEmptyOrNull(url)) {
            return false;
        }
        String trimmed = url.trim();
        Uri uri = Uri.parse(trimmed);
        String scheme = uri.getScheme();
        String path = uri.getPath() == null ? trimmed : uri.getPath();
        boolean weex = path.endsWith(".js") || "true".equals(uri.getQueryParameter("wh_weex"));
        if (weex) {
            return openWeex(trimmed, params, null);
        }
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return openWeb(trimmed, params, null);
        }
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
                params = JSON.parseObject(paramsString);
            } catch (Exception e) {
                params = null;
            }
        }
        return openPage(url, params);
    }
}
