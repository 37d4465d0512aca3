/*
 * Sets up the Update4MTL update checker once and runs update checks with a DefaultUpdateCallback.
 * checkForUpdate calls initUpdate4MTL on first use. That call registers a LoggerServiceProxy, then
 * initializes Update4MTL with the application, channel, version and environment from
 * MilavanConfig. The static hasInit flag is the only shared state.
 */
package com.milavan.middleware.update;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.anynetwork.plugin.allinone.AllInOneANService;
import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.update4mtl.Update4MTL;
import com.alibaba.android.update4mtl.UpdateRequestParams;
import com.milavan.middleware.callback.DefaultUpdateCallback;
import com.milavan.middleware.service.LoggerServiceProxy;
import com.milavan.sdk.base.config.MilavanConfig;

public class Update4MTLHelper {
    public static String TAG = "Update4MTLHelper";
    /**
     * Set only after init returns, so if init throws, the flag stays false and the next check
     * tries again.
     */
    private static boolean hasInit = false;

    /**
     * 初始化UPDATE4MTL
     */
    public static void initUpdate4MTL() {
        Log.v(TAG, "init update 4 mtl");
        MilavanConfig config = MilavanConfig.getInstance();
        ServiceProxyFactory.registerProxy(new LoggerServiceProxy(config.getApplication()));
        // 格式：渠道@selraro-android_android_版本
        String channelVersion = config.getChannel() + "@selraro-android_android_" + config.getAppVersion();
        Update4MTL.getInstance().init(config.getApplication(), "selraro-android", channelVersion,
                config.getEnv().ordinal(), "AllInOne", new AllInOneANService(config.getApplication()));
        hasInit = true;
    }

    /**
     * 检查更新
     * 
     * @param context
     */
    public static void checkForUpdate(Context context) {
        // A null context is ignored, and no init is attempted.
        if(context == null) {
            return;
        }
        if(!hasInit) {
            initUpdate4MTL();
        }
        UpdateRequestParams requestParams = new UpdateRequestParams();
        Update4MTL.getInstance().execute(context, requestParams,
                new DefaultUpdateCallback(true, false, false));
    }

}
