/*
 * Sets up the global uploader with the application context, three app keys and an environment
 * chosen from the config. It then registers a dependency that bundles them.
 */
package com.milavan.middleware.task;

import android.util.Log;

import com.milavan.alphaplussdk.AbsTask;
import com.milavan.middleware.utils.SecurityUtils;
import com.milavan.sdk.base.config.MilavanConfig;
import com.uploader.export.UploaderGlobal;
import com.uploader.portal.UploaderDependencyImpl;
import com.uploader.portal.UploaderEnvironmentImpl2;

public class ArupTask extends AbsTask {
    public static String TAG = "ArupTask";

    public ArupTask(String id, boolean isAsync) {
        super(id, isAsync);
    }

    @Override
    public void run() {
        initArup();
    }

    private static void initArup() {
        Log.v(TAG, "init arup");
        MilavanConfig config = MilavanConfig.getInstance();
        UploaderGlobal.setContext(config.getApplication());
        // uploader environment: 0 online, 1 prepare, 2 daily
        int envMode;
        // Example: DAILY gives 2, PREPARE gives 1, and any other value gives 0.
        switch (config.getEnv()) {
            case DAILY:
                envMode = 2;
                break;
            case PREPARE:
                envMode = 1;
                break;
            default:
                envMode = 0;
                break;
        }
        // Keys are read for indexes 0, 1 and 2, and each is stored under the index it was read
        // with.
        String appkey = SecurityUtils.getAppkey(config.getApplication(), 0);
        String appkey1 = SecurityUtils.getAppkey(config.getApplication(), 1);
        String appkey2 = SecurityUtils.getAppkey(config.getApplication(), 2);
        UploaderGlobal.putElement(0, appkey);
        UploaderGlobal.putElement(2, appkey2);
        UploaderGlobal.putElement(1, appkey1);
        // The environment gets its mode before it is wrapped in the dependency.
        UploaderEnvironmentImpl2 environment = new UploaderEnvironmentImpl2(config.getApplication());
        environment.setEnvironment(envMode);
        UploaderGlobal.putDependency(new UploaderDependencyImpl(config.getApplication(), environment));
    }
}
