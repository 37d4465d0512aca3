// Stand-in for the mPaaS framework's MicroApplicationContext (com.alipay.mobile.framework): the registry of services by interface name (findServiceByInterface returns what registerService put there, else an instance of the class that the meta-info table names for the interface, when that class is in the build, else null), app descriptions (startApp runs a native micro app that its description names), and the top activity.
package com.alipay.mobile.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alipay.mobile.core.impl.MetaInfoConfig;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.ApplicationDescription;
import com.alipay.mobile.framework.service.ServiceDescription;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.common.impl.RpcServiceImpl;
import com.alipay.mobile.framework.service.common.impl.TaskScheduleServiceImpl;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MicroApplicationContext {
    private static final String TAG = "MicroApplicationContext";

    private final Application application;
    private final Map<String, Object> services = new HashMap<>();
    private final Map<String, ApplicationDescription> descriptions = new HashMap<>();
    private final Map<String, ActivityApplication> runningApps = new HashMap<>();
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

    /** A service not registered yet is made from the class that the meta-info table names for its interface, when that class is here. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T findServiceByInterface(String interfaceName) {
        Object service = services.get(interfaceName);
        if (service == null && interfaceName != null) {
            service = createDescribedService(interfaceName);
            if (service != null) {
                services.put(interfaceName, service);
            }
        }
        return (T) service;
    }

    private static Object createDescribedService(String interfaceName) {
        for (List<MicroDescription<?>> bundle : new MetaInfoConfig().getDescriptions().values()) {
            for (MicroDescription<?> description : bundle) {
                if (description instanceof ServiceDescription
                        && interfaceName.equals(((ServiceDescription) description).getInterfaceClass())) {
                    try {
                        return Class.forName(description.getClassName()).newInstance();
                    } catch (ReflectiveOperationException e) {
                        Log.w(TAG, "service " + interfaceName + " not in this build: " + description.getClassName());
                    }
                }
            }
        }
        return null;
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

    /**
     * Starts a native micro app: its description (registered, else the meta-info table's) names an ActivityApplication
     * class, which is created and started, or restarted when it already runs. No mini-app engine runs in this build: the
     * start of any other app is logged and goes no further.
     */
    public void startApp(String sourceAppId, String targetAppId, Bundle params) {
        ActivityApplication app;
        synchronized (this) {
            app = runningApps.get(targetAppId);
        }
        if (app != null) {
            app.restart(params);
            return;
        }
        ApplicationDescription description = findDescriptionByAppId(targetAppId);
        if (description == null) {
            description = describedApp(targetAppId);
        }
        try {
            app = (ActivityApplication) Class.forName(description.getClassName()).newInstance();
        } catch (Exception e) {
            Log.w(TAG, "startApp " + targetAppId + ": no mini-app engine in this build");
            return;
        }
        synchronized (this) {
            runningApps.put(targetAppId, app);
        }
        app.create(params);
        app.start();
    }

    private static ApplicationDescription describedApp(String appId) {
        for (List<MicroDescription<?>> bundle : new MetaInfoConfig().getDescriptions().values()) {
            for (MicroDescription<?> description : bundle) {
                if (description instanceof ApplicationDescription
                        && ((ApplicationDescription) description).getAppId().equals(appId)) {
                    return (ApplicationDescription) description;
                }
            }
        }
        return null;
    }

    public void startApp(String sourceAppId, String targetAppId, Bundle params, Bundle sceneParams, Object callback) {
        startApp(sourceAppId, targetAppId, params);
    }
}
