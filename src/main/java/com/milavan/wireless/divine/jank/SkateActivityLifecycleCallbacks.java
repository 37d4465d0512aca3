/*
 * Ties frame sampling to each activity's foreground time: resume starts Skate for that activity
 * and pause stops it. Every other lifecycle callback is empty.
 */
package com.milavan.wireless.divine.jank;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 自动监控：页面可见时开始采集帧数据，离开时停止并上报
 */
class SkateActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Android pauses the previous activity before the next one resumes, so each start is
        // matched by a stop before the next start.
        Skate.getInstance().start(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Skate.getInstance().stop(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
