/*
 * Holds the router's setup: the auto-scan switch, a debug flag, observer and interceptor lists,
 * and a TargetBinder that resolves URLs to targets. apply builds the final target map from scanned
 * activities first and then the explicit map, so explicit entries replace scanned ones with the
 * same key, and installs it in the binder that getTarget and getTargetMap read. Scanning needs a
 * context that only setAutoScan supplies, so it must be called before apply. initPopIfNeed
 * registers one resume callback per instance.
 */
package com.milavan.phoenix;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.phoenix.pop.ActivityOnResumeCallback;
import com.milavan.phoenix.pop.PopOtto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Configuration {

    /**
     * Scanned entries use this prefix plus the activity's fully qualified class name as the URL
     * handed to Targets.target.
     */
    public static final String PRE_ACTIVITY = "activity_autoscan://";

    /**
     * 自动扫描所有Acitvity
     */
    private boolean autoScan = false;

    private boolean debug = true;

    private boolean popInitialized = false;

    private Context context = null;

    /**
     * autoScan is on by default, but context is still null, so apply scans nothing until
     * setAutoScan provides a context.
     */
    Configuration() {
        autoScan = true;
    }

    public boolean isAutoScan() {
        return autoScan;
    }

    public void setAutoScan(Context ctx, boolean autoScan) {
        // Keeping the application context means the configuration does not hold on to whichever
        // activity was passed in.
        this.context = ctx.getApplicationContext();
        this.autoScan = autoScan;
    }

    /**
     * Each call builds a new map and hands it to the binder. For example, a scanned "Login" entry
     * is replaced by an explicit "Login" entry, because putAll runs after the scan.
     */
    void apply(@NonNull Map<String, Target> tagerMap) {
        Map<String, Target> finalMap = new HashMap<>();
        if (autoScan && context != null) {
            scanAllActivities(finalMap);
        }
        finalMap.putAll(tagerMap);
        targetBinder.setTargetMap(finalMap);


    }


    private void scanAllActivities(Map<String, Target> finalMap) {
        try {
            if (autoScan && context != null) {
                // GET_ACTIVITIES is required for packageInfo.activities to be filled; without it
                // the array is null and nothing is added.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                ActivityInfo[] activityInfoArray = packageInfo.activities;
                if (activityInfoArray != null) {
                    for (ActivityInfo activityInfo : activityInfoArray) {
                        if (!TextUtils.isEmpty(activityInfo.name) && !TextUtils.isEmpty(clazzName2TargetName(activityInfo.name))) {
                            finalMap.put(clazzName2TargetName(activityInfo.name), Targets.target(PRE_ACTIVITY + activityInfo.name));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure stops the scan but keeps the entries already put into finalMap, so apply
            // still continues with the explicit map.
            Log.e("Configuration", Log.getStackTraceString(e));
        }
    }

    /**
     * Takes the segment after the last dot and removes every "Activity" in it, e.g.
     * "com.milavan.login.ui.ScanAuthActivity" becomes "ScanAuth". A class named exactly "Activity"
     * gives "" and is skipped by the caller. A name made only of dots splits to an empty array, so
     * the length check returns null.
     */
    private String clazzName2TargetName(String actClassName) {
        String[] array = actClassName.split("\\.");
        String target = null;
        if (array == null || array.length == 0) {
            target = null;
        } else {
            target = array[array.length - 1];
        }
        if (!TextUtils.isEmpty(target)) {
            target = target.replace("Activity", "");
        }
        return target;
    }

    /**
     * Starts with an empty map and is only given a real one when apply runs.
     */
    @NonNull
    private TargetBinder targetBinder = new TargetBinder(Collections.<String, Target>emptyMap());
    @NonNull
    private final List<TargetNotFoundObserver> targetNotFoundObservers = new ArrayList<>(3);
    @NonNull
    private final List<HttpTargetFoundObserver> httpObservers = new ArrayList<>(3);
    @NonNull
    private final List<Interceptor> requestInterceptors = new ArrayList<>(3);
    @NonNull
    private final List<Interceptor> targetInterceptors = new ArrayList<>(3);

    @NonNull
    public Configuration addRequestInterceptor(@NonNull Interceptor interceptor) {
        this.requestInterceptors.add(interceptor);
        return this;
    }

    @NonNull
    public Configuration addTargetInterceptor(@NonNull Interceptor interceptor) {
        this.targetInterceptors.add(interceptor);
        return this;
    }


    @NonNull
    public Configuration addHttpTargetFoundObserver(@NonNull HttpTargetFoundObserver observer) {
        this.httpObservers.add(observer);
        return this;
    }

    @NonNull
    public Configuration addTargetNotFoundObserver(@NonNull TargetNotFoundObserver observer) {
        this.targetNotFoundObservers.add(observer);
        return this;
    }

    @NonNull
    public Configuration setDebugMode(boolean debug) {
        this.debug = debug;
        return this;
    }


    boolean isDebugMode() {
        return this.debug;
    }

    @NonNull
    List<TargetNotFoundObserver> getTargetNotFoundObservers() {
        return this.targetNotFoundObservers;
    }

    @NonNull
    List<HttpTargetFoundObserver> getHttpObservers() {
        return this.httpObservers;
    }

    @NonNull
    List<Interceptor> getRequestInterceptors() {
        return this.requestInterceptors;
    }

    @NonNull
    List<Interceptor> getTargetInterceptors() {
        return this.targetInterceptors;
    }

    @NonNull
    public Map<? extends String, ? extends Target> getTargetMap() {
        return targetBinder.getTargetMap();
    }

    @Nullable
    Target getTarget(String url) {
        return targetBinder.getTarget(url);
    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    void initPopIfNeed(@NonNull final Activity context) {
        // The flag ensures only one lifecycle callback is registered on the Application. That
        // callback then forwards every activity resume in the app to PopOtto.
        if (!popInitialized) {
            popInitialized = true;
            context.getApplication().registerActivityLifecycleCallbacks(new ActivityOnResumeCallback() {
                @Override
                public void onActivityResumed(@NonNull Activity activity) {
                    PopOtto.onActivityResumed(activity);
                }
            });
        }
    }

}
