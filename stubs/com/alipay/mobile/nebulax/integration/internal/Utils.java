// Stand-in for the H5 container (NebulaX)'s Utils (com.alipay.mobile.nebulax.integration.internal): the application context.
package com.alipay.mobile.nebulax.integration.internal;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class Utils {
    public static Context getApplicationContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }
}
