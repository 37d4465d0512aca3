// Stand-in for the mPaaS framework's MicroApplicationContext (com.alipay.mobile.framework): the registry of services by interface name (findServiceByInterface returns what registerService put there, else null), app descriptions, and the top activity.
package com.alipay.mobile.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alipay.mobile.framework.app.ApplicationDescription;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.common.impl.RpcServiceImpl;
import com.alipay.mobile.framework.service.common.impl.TaskScheduleServiceImpl;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class MicroApplicationContext {
    private static final String TAG = "MicroApplicationContext";

    private final Application application;
    private final Map<String, Object> services = new HashMap<>();
    private final Map<String, ApplicationDescription> descriptions = new HashMap<>();
    private WeakReference<Activity> topActivity;

    MicroApplicationContext(Application application) {
        this.application = application;
        // The framework's own RPC and task services are always there; RPC calls go to the RPC invoker's handler.
        services.put(RpcService.class.getName(), new RpcServiceImpl());
        services.put(TaskScheduleService.class.getName(), new TaskScheduleServiceImpl());
        if (application != null) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    topActivity = new WeakReference<>(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    topActivity = new WeakReference<>(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (topActivity != null && topActivity.get() == activity) {
                        topActivity = null;
                    }
                }
            });
        }
    }

    public Context getApplicationContext() {
        return application;
    }

    public synchronized <T> void registerService(String interfaceName, T service) {
        services.put(interfaceName, service);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T findServiceByInterface(String interfaceName) {
        return (T) services.get(interfaceName);
    }

    public WeakReference<Activity> getTopActivity() {
        return topActivity;
    }

    public void startActivity(Object app, Intent intent) {
        Activity top = topActivity == null ? null : topActivity.get();
        if (top != null) {
            top.startActivity(intent);
        } else if (application != null) {
            application.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public synchronized void addDescription(ApplicationDescription description) {
        descriptions.put(description.getAppId(), description);
    }

    public synchronized ApplicationDescription findDescriptionByAppId(String appId) {
        return descriptions.get(appId);
    }

    /** No mini-app engine runs in this build: the start is logged and goes no further. */
    public void startApp(String sourceAppId, String targetAppId, Bundle params) {
        Log.w(TAG, "startApp " + targetAppId + ": no mini-app engine in this build");
    }

    public void startApp(String sourceAppId, String targetAppId, Bundle params, Bundle sceneParams, Object callback) {
        startApp(sourceAppId, targetAppId, params);
    }
}
