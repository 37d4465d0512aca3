// Stand-in for the H5 container (Nebula)'s TinyAppParamUtils (com.alipay.mobile.nebulacore.util): reads a mini-app page's start parameters; the app id is the page's "appId" parameter (null when the page has none).
package com.alipay.mobile.nebulacore.util;

import android.os.Bundle;

public class TinyAppParamUtils {
    public static String getAppId(com.alipay.mobile.h5container.api.H5Page page) {
        Bundle params = page == null ? null : page.getParams();
        return params == null ? null : params.getString("appId");
    }
}
