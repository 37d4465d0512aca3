/*
 * Singleton that listens to battery-change broadcasts and counts readings in a window kept in
 * startLevel and count across broadcasts. When uploadCount readings have been counted, and the SDK
 * is open, it commits one "electric" stat with the window's start and end levels plus the business
 * fields. Readings taken while charging reset the window unless uploadCharging is set. setConfig
 * should run before startCheck, because startCheck checks enable once and registers only one
 * receiver.
 */
package com.milavan.wireless.divine.sdk.electric.power;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.milavan.android.log.CNLog;
import com.milavan.wireless.divine.plugin.StatPlugin;
import com.milavan.wireless.divine.sdk.DiagnoseSDK;

import java.util.Map;

/**
 * 耗电监控：监听电量变化，每采集 uploadCount 次上报一次电量消耗
 */
public class ElecManager {

    private static final ElecManager instance = new ElecManager();

    private boolean debug;
    /**
     * setConfig clamps this to at least 1; with 1, every usable broadcast produces a report.
     */
    private int uploadCount = 1;
    private boolean uploadCharging;
    private boolean enable = true;

    /**
     * -1 means no window is open; the next usable reading becomes the start level.
     */
    private int startLevel = -1;
    private int count;
    private BroadcastReceiver receiver;

    public static ElecManager getInstance() {
        return instance;
    }

    public void setConfig(boolean debug, int uploadCount, boolean uploadCharging, boolean enable) {
        this.debug = debug;
        this.uploadCount = Math.max(1, uploadCount);
        this.uploadCharging = uploadCharging;
        this.enable = enable;
    }

    public void startCheck(Application application, final Map<String, String> bizParam) {
        // A non-null receiver means registration already happened, so repeat calls do nothing.
        if (!enable || null == application || null != receiver) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                // A FULL status counts as charging as well as CHARGING.
                boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
                onLevel(level, charging, bizParam);
            }
        };
        application.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    private void onLevel(int level, boolean charging, Map<String, String> bizParam) {
        if (level < 0) {
            return;
        }
        // Resetting here keeps a report from spanning a charging period when uploadCharging is
        // false.
        if (charging && !uploadCharging) {
            startLevel = -1;
            count = 0;
            return;
        }
        if (startLevel < 0) {
            startLevel = level;
        }
        // With uploadCount 3, readings 80, 79 and 78 bring count to 1, 2 and 3, and the third
        // reading reports 80 to 78.
        if (++count < uploadCount) {
            return;
        }
        if (debug) {
            CNLog.v("ElecManager upload: " + startLevel + " -> " + level);
        }
        // When the SDK is closed, the window is still consumed and reset below, so those readings
        // are never reported.
        if (DiagnoseSDK.isOpen()) {
            StatPlugin stat = DiagnoseSDK.createStat();
            stat.addStat("eventName", "electric");
            stat.addStat("eventType", "perfType");
            stat.addStat("startLevel", String.valueOf(startLevel));
            stat.addStat("endLevel", String.valueOf(level));
            stat.addStatRow(bizParam);
            stat.commit();
        }
        // The end level opens the next window, so consecutive reports chain without gaps.
        startLevel = level;
        count = 0;
    }
}
