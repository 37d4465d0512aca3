package com.weldaro.rider.route.interceptor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.weldaro.drouter.routecenter.DRouteInterceptor;
import com.weldaro.drouter.routecenter.DRouteRequest;
import com.weldaro.rider.activity.common.WebviewActivity_;

/**
 * Routes plain web addresses (http/https) to the web screen.
 */
public class WebViewRouteInterceptor implements DRouteInterceptor {

    @Override
    public boolean intercept(Object ctx, DRouteRequest request) {
        Uri uri = request.getUri();
        if (uri == null || !(ctx instanceof Context)) {
            return false;
        }
        String scheme = uri.getScheme();
        if (!TextUtils.equals(scheme, "http") && !TextUtils.equals(scheme, "https")) {
            return false;
        }
        Context context = (Context) ctx;
        Intent intent = new Intent(context, WebviewActivity_.class);
        intent.putExtra("WEBVIEW_URL", uri.toString());
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
