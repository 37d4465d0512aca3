package com.milavan.bluetoothsdk.util;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.weex.utils.WXLogUtils;

public class UriUtils {

    public static String handleUTPageNameScheme(String url) {
        String pageName = url;

        try {
            if (TextUtils.isEmpty(pageName)) {
                pageName = "default";
            } else {
                Uri uri = Uri.parse(url);
                pageName = uri.getPath();
            }
        } catch (Exception e) {
            WXLogUtils.e("pageNameError",e);
        }

        return pageName;
    }
}
