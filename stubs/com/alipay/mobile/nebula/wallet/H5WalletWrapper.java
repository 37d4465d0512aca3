// Stand-in for the H5 container (Nebula)'s H5WalletWrapper (com.alipay.mobile.nebula.wallet): the host app's configs and context.
package com.alipay.mobile.nebula.wallet;

import android.content.Context;

import com.alipay.mobile.base.config.SimpleConfigGetter;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public class H5WalletWrapper {
    public static String getConfig(String key) {
        return SimpleConfigGetter.INSTANCE.getConfig(key);
    }

    public static Context getContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }
}
