/*
 * Rewrites the "url" query parameter of a route into a WeexNav URL and, for /weex routes with a
 * Context, opens it through FlashWeexManager and consumes the route. Relative page names get a
 * leading slash. An inline JSON "data=" value is passed to WeexNav.makeUrl as a string; otherwise
 * all query parameters are collected into a map for makeUrl. Routes without a uri, a url parameter
 * or a /weex path pass through.
 */
package com.weldaro.rider.route.interceptor;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.weldaro.drouter.routecenter.DRouteInterceptor;
import com.weldaro.drouter.routecenter.DRouteRequest;
import com.weldaro.phone.android.mobilesdk.common_weex.jump.WeexNav;
import com.weldaro.rider.weex.FlashWeexManager;

import java.util.HashMap;
import java.util.Map;

public class WeexRouteInterceptor implements DRouteInterceptor {
    private static final String WEEX_PATH = "/weex";

    @Override
    public boolean intercept(Object ctx, DRouteRequest request) {
        Uri uri = request.getUri();
        if (uri == null) {
            return false;
        }
        String url = uri.getQueryParameter("url");
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // For example, "order/list" becomes "/order/list"; URLs starting with "http", ending in
        // ".js" or already starting with "/" are left unchanged.
        if (!url.startsWith("http") && !url.startsWith("https") && !url.endsWith(".js") && !url.startsWith("/")) {
            url = "/" + url;
        }
        // Accepts three quoting forms: data={...}, data='{...}' and data="{...}".
        if ((url.contains("?data={") && url.endsWith("}"))
                || (url.contains("?data='{") && url.endsWith("}'"))
                || (url.contains("?data=\"{") && url.endsWith("}\""))) {
            // Cutting at data_index - 1 drops the "?" before "data=", and skipping 5 characters
            // skips "data=" while keeping any quotes. For example, "/p?data={"a":1}" gives newUrl
            // "/p" and jsonData {"a":1}.
            int data_index = url.indexOf("data=");
            if (data_index > 0) {// split off the inline JSON after "data=" and rebuild the url from it
                String newUrl = url.substring(0, data_index - 1);
                String jsonData = url.substring(data_index + 5);
                if (!TextUtils.isEmpty(jsonData)) {
                    url = WeexNav.makeUrl(jsonData, newUrl);
                } else {
                    url = newUrl;
                }
            }
        } else {
            Uri dataUri = Uri.parse(url);
            // Query values are stored as strings. When there are any, the URL is cut at its first
            // "?" and rebuilt by makeUrl; with none, the URL stays as it is.
            Map<String, Object> compMap = new HashMap<>(dataUri.getQueryParameterNames().size());
            for (String key : dataUri.getQueryParameterNames()) {
                compMap.put(key, dataUri.getQueryParameter(key));
            }
            if (!compMap.isEmpty()) {
                url = WeexNav.makeUrl(compMap, url.substring(0, url.indexOf("?")));
            }
        }
        Log.d("DRouter", url);

        // The path comes from the outer route URI, not the rewritten url, so the rewrite also runs
        // for routes that then pass through.
        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (ctx instanceof Context && path.startsWith(WEEX_PATH)) {
            FlashWeexManager.getInstance().startActivityFromWeex((Context) ctx, url);
            return true;
        }
        return false;
    }
}
