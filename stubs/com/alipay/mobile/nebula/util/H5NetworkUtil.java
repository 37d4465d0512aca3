// Stand-in for the H5 container (Nebula)'s H5NetworkUtil (com.alipay.mobile.nebula.util): the gateway URL, read from the same setting as ReadSettingServerUrl.
package com.alipay.mobile.nebula.util;

import android.content.Context;

import com.alipay.mobile.common.transport.utils.ReadSettingServerUrl;

public class H5NetworkUtil {
    public static String getGWFURL(Context context) {
        return ReadSettingServerUrl.getInstance().getGWFURL(context);
    }
}
