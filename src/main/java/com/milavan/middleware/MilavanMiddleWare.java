package com.milavan.middleware;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.milavan.middleware.config.MilavanEnvConfig;
import com.milavan.middleware.init.InitImmediately;
import com.milavan.middleware.task.AsyncTaskManagerTask;
import com.milavan.middleware.utils.SecurityUtils;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;

/**
 * Start-up of the milavan middleware: builds the app-wide MilavanConfig from the application,
 * the channel (ttid), the environment chosen in MilavanEnvConfig and that environment's app key,
 * loads the courier SDK's route table (presets and cached remote routes, applied to Phoenix), then
 * opens the push channel.
 */
public class MilavanMiddleWare {

    private static final MilavanMiddleWare INSTANCE = new MilavanMiddleWare();

    private MilavanMiddleWare() {
    }

    public static MilavanMiddleWare getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String ttid, boolean debug) {
        String appName = null;
        String appVersion = null;
        try {
            PackageManager pm = application.getPackageManager();
            PackageInfo info = pm.getPackageInfo(application.getPackageName(), 0);
            appVersion = info.versionName;
            ApplicationInfo appInfo = application.getApplicationInfo();
            CharSequence label = appInfo == null ? null : pm.getApplicationLabel(appInfo);
            appName = label == null ? null : label.toString();
        } catch (Exception e) {
            // The version stays null when the package cannot be read.
        }
        MilavanEnv env = toEnv(MilavanEnvConfig.getMilavanEnv());
        // the manifest's key of this environment, as the login set-up picks it: online 0, prepare 1, daily 2
        int keyIndex = env == MilavanEnv.ONLINE ? 0 : env == MilavanEnv.PREPARE ? 1 : 2;
        MilavanConfig config = new MilavanConfig.Builder(application)
                .env(env)
                .appKey(SecurityUtils.getAppkey(application, keyIndex))
                .appName(appName)
                .appVersion(appVersion)
                .channel(ttid)
                .ttid(ttid)
                .debug(debug)
                .openLog(debug)
                .build();
        MilavanConfig.init(config);
        // the stored sync tasks' types (local sign, picture, SMS) with the async task manager
        new AsyncTaskManagerTask("task_async_task_manager", false).run();
        // the route table (URLMaps) that the SDK's pages and RouterHelper look keys up in
        CourierSDK.instance().getRouterPresenter();
        // the courier SDK's push channel (ACCS, data sync, tracking) in this process too
        InitImmediately.initAgooInChannelProcess(application, ttid, debug);
    }

    static MilavanEnv toEnv(int env) {
        switch (env) {
            case MilavanEnvConfig.PREPARE:
                return MilavanEnv.PREPARE;
            case MilavanEnvConfig.TEST:
                return MilavanEnv.DAILY;
            default:
                return MilavanEnv.ONLINE;
        }
    }
}
