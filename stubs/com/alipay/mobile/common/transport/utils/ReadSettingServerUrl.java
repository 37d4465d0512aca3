// Stand-in for the mPaaS transport's ReadSettingServerUrl (com.alipay.mobile.common.transport.utils): the gateway URL comes from the app's setting "mpaas_gateway_url" (preferences "mpaas_settings"), null when none is set.
package com.alipay.mobile.common.transport.utils;

import android.content.Context;

public class ReadSettingServerUrl {
    private static final ReadSettingServerUrl INSTANCE = new ReadSettingServerUrl();

    public static ReadSettingServerUrl getInstance() {
        return INSTANCE;
    }

    public String getGWFURL(Context context) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences("mpaas_settings", Context.MODE_PRIVATE).getString("mpaas_gateway_url", null);
    }
}
