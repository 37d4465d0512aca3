/*
 * Records cold-start timing for activities whose exact class name appears in one of the configured
 * page rows: creation stores a "<key>Create" time and resume stores a "<key>Show" time through
 * AppStartTool. The first resume of a page in the home row reports once and sets reported, after
 * which this instance records nothing more. Row order in appPagePath must match PAGE_KEYS, so row
 * 0 holds splash pages and row 3 holds home pages.
 */
package com.milavan.wireless.divine.sdk.coldstart;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.milavan.wireless.divine.sdk.tool.AppStartTool;

/**
 * 冷启动打点：依次记录 Splash -> Login -> 引导 -> Home 页面的创建与首次展示时间，
 * Home 页首次展示后上报。
 */
public class ColdStartActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Index-aligned with the rows of appPagePath; for example, a match in row 1 yields the hits
     * "loginCreate" and "loginShow".
     */
    private static final String[] PAGE_KEYS = {"splash", "login", "guide", "home"};
    /**
     * Row index of the home pages, whose first Show ends recording.
     */
    private static final int HOME = 3;

    /**
     * 每一类页面的全路径（同一类可有多个页面）
     */
    private final String[][] appPagePath;
    private boolean reported = false;

    public ColdStartActivityLifecycleCallbacks(String[][] appPagePath) {
        this.appPagePath = appPagePath;
    }

    /**
     * Returns the first row holding the activity's fully qualified class name, skipping null rows,
     * or -1; a class listed in two rows counts for the earlier row.
     */
    private int indexOf(Activity activity) {
        String name = activity.getClass().getName();
        for (int i = 0; i < appPagePath.length; i++) {
            String[] pages = appPagePath[i];
            if (pages == null) {
                continue;
            }
            for (String page : pages) {
                if (name.equals(page)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        int index = indexOf(activity);
        if (index >= 0 && !reported) {
            AppStartTool.customHit(PAGE_KEYS[index] + "Create", String.valueOf(System.currentTimeMillis()));
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        int index = indexOf(activity);
        if (index < 0 || reported) {
            return;
        }
        AppStartTool.customHit(PAGE_KEYS[index] + "Show", String.valueOf(System.currentTimeMillis()));
        // Only a home page triggers the report; resumes after that, home included, return early
        // above.
        if (index == HOME) {
            reported = true;
            AppStartTool.report();
        }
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
    }
}
