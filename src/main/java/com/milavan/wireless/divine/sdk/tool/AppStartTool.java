/*
 * Collects cold-start hit points in a shared static map and reports them together as one stat
 * event. init registers a ColdStartActivityLifecycleCallbacks built from the page paths on the
 * Application. customHit records a value for a key only the first time that key is seen. report
 * waits one second on a scheduled pool, then builds a stat with fixed event fields, adds device
 * level and score when an evaluator exists, adds the whole map as one row, commits it and clears
 * the map.
 */
package com.milavan.wireless.divine.sdk.tool;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.milavan.wireless.divine.device.bean.Evaluator;
import com.milavan.wireless.divine.plugin.StatPlugin;
import com.milavan.wireless.divine.sdk.DiagnoseSDK;
import com.milavan.wireless.divine.sdk.coldstart.ColdStartActivityLifecycleCallbacks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AppStartTool {

    /**
     * Written by callers of customHit and read and cleared on a scheduler thread, so it is a
     * concurrent map; ConcurrentHashMap rejects null values, so a null hit value throws.
     */
    private static final Map<String, String> map = new ConcurrentHashMap<>();
    private static final ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(3);
    /**
     * Milliseconds that report waits before reading the map, so hits recorded within that window
     * after the call are included.
     */
    private static final int COMMIT_START_DELAY = 1000;

    /**
     * init start monitor
     *
     * @param appPagePath 包含Splash、Login、Guide、Home页面的全路径
     */
    public static void init(Context context, String[][] appPagePath) {
        if (null == context) {
            return;
        }
        if (null == appPagePath || appPagePath.length != 4) {
            throw new IllegalArgumentException("启动页面路径, 需要传入各页面的全路径， 依次为：Splash页面 -> Login页面 -> 引导页面 -> Home页面");
        }
        // An Activity or other non-Application context passes the checks above, but no callbacks
        // are registered for it.
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new ColdStartActivityLifecycleCallbacks(appPagePath));
        }
    }

    /**
     * report app cold start data
     */
    public static void report() {
        // With the SDK closed nothing is scheduled, and recorded hits stay in the map until a
        // later report sends them.
        if (!DiagnoseSDK.isOpen()) {
            return;
        }
        scheduledExecutorService.schedule(new Runnable() {
            @Override
            public void run() {
                if (map != null && !map.isEmpty()) {
                    StatPlugin stat = DiagnoseSDK.createStat();
                    stat.addStat("eventName", "appColdStartHitEvent");
                    stat.addStat("eventType", "perfType");
                    stat.addStat("eventSubType", "launch");
                    stat.addStat("pageName", "launchTime");
                    Evaluator evaluator = DiagnoseSDK.instance().getEvaluator();
                    if (evaluator != null) {
                        stat.addStat("deviceLevel", String.valueOf(evaluator.level));
                        stat.addStat("deviceScore", String.valueOf(evaluator.mScore));
                    }
                    stat.addStatRow(map);
                    stat.commit();
                    // Clearing after commit means the next report sends only newer hits, and it
                    // also resets the first-hit rule, so every key can be recorded again.
                    clearAllTimestamp();
                }
            }
        }, COMMIT_START_DELAY, TimeUnit.MILLISECONDS);
    }

    /**
     * 清空所有时间戳
     */
    private static void clearAllTimestamp() {
        map.clear();
    }

    /**
     * 自定义启动打点
     */
    public static void customHit(AppLaunchPoint key, String value) {
        // A null key throws NullPointerException here, before the empty-key check in addHitPoint.
        String typeKey = key.value;
        customHit(typeKey, value);
    }

    /**
     * 自定义启动打点
     */
    public static void customHit(String key, String value) {
        addHitPoint(key, value);
    }

    /**
     * 添加打点，同一个 key 只记录第一次
     */
    private static void addHitPoint(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // First write wins: hitting "x" with "100" and then with "200" keeps "100" until the map
        // is cleared.
        if (!map.containsKey(key)) {
            map.put(key, value);
        }
    }
}
