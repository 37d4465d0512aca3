package com.milavan.one.hybrid.common.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5ServiceUtils;

/**
 * Opens H5 pages in the Nebula container. showTitleBar takes the page's __webview_options__
 * (e.g. "showTitleBar=NO") and applies to the next page started.
 */
public class NebulaUtil {

    private static String sShowTitleBar = "YES";

    public static void showTitleBar(String options) {
        String value = "YES";
        if (!TextUtils.isEmpty(options) && options.contains("showTitleBar")) {
            String found = Uri.parse("?" + Uri.decode(options)).getQueryParameter("showTitleBar");
            if (!TextUtils.isEmpty(found)) {
                value = found;
            }
        }
        sShowTitleBar = value;
    }

    /** Starts the page at url; false when no H5 container is there or it opens no page. */
    public static boolean startPage(Context context, String url) {
        H5Service h5Service = H5ServiceUtils.getH5Service();
        if (h5Service == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("showTitleBar", sShowTitleBar);
        H5Bundle h5Bundle = new H5Bundle();
        h5Bundle.setParams(bundle);
        return h5Service.startPage(null, h5Bundle);
    }
}
