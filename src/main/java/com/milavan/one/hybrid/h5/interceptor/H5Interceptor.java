package com.milavan.one.hybrid.h5.interceptor;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.milavan.one.hybrid.common.utils.Log;
import com.milavan.one.hybrid.common.utils.NebulaUtil;
import com.milavan.phoenix.Chain;
import com.milavan.phoenix.Interceptor;
import com.milavan.phoenix.ParameterMaps;

import java.util.Map;
import java.util.Set;

public class H5Interceptor implements Interceptor {

    @NonNull
    private final String tag;
    /**
     * Shared by all instances; setShouldIntercept clears it, and the next intercept call resets it
     * to true.
     */
    private static boolean shouldIntercept = true;

    public H5Interceptor(@NonNull String tag) {

        this.tag = tag;
    }

    @NonNull
    @Override
    public Chain intercept(@NonNull Chain chain) {

        if (!shouldIntercept) {
            shouldIntercept = true;
            return chain;
        }

        Log.d("H5Interceptor", tag + ": " + chain.request());

        Chain targetChain = chain;
        Uri uri = chain.request();
        String scheme = uri.getScheme();
        String host = uri.getAuthority();
        if ("cp".equals(scheme) && "h5".equals(host)) {

            // Parameters are read still encoded, so each one is decoded only once when it is
            // appended below.
            Map<String, String> params = ParameterMaps.encodedQueryParameters(uri);
            String options = params.get("__webview_options__");

            Uri url = Uri.parse(uri.getQueryParameter("url"));
            Uri.Builder builder = url.buildUpon();
            Set<String> keys = params.keySet();
            for (String key : keys) {
                if ("url".equals(key)) {
                    continue;
                }
                builder.appendQueryParameter(Uri.decode(key), Uri.decode(params.get(key)));
            }
            String nebulaUriString = builder.build().toString();

            // Falls back to the options in the built URL, which also covers a value carried inside
            // the target's own query.
            if (TextUtils.isEmpty(options)) {
                options = Uri.parse(nebulaUriString).getQueryParameter("__webview_options__");
            }
            NebulaUtil.showTitleBar(options);
            // a page the H5 container opened stops the chain here; else the handle's screen opens it
            if (NebulaUtil.startPage(null
                    , nebulaUriString)) {
                targetChain = targetChain.abort();
            }

        } else if ( "cp".equals(scheme) && "windvane".equals(host)) {
            // windvane requests pass through unchanged

        }

        return targetChain;
    }

    public static void setShouldIntercept(boolean shouldIntercept) {

        H5Interceptor.shouldIntercept = shouldIntercept;
    }
}
