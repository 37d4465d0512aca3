/*
 * Reads and writes the camera screen's settings in a private SharedPreferences file, reached
 * through the application context from ContextUtil. Every getter reads the preferences afresh, so
 * this class caches no values. Every setter writes with apply(), which updates memory at once and
 * saves to disk in the background. All callers share the one INSTANCE.
 */
package com.milavan.wireless.imgservice.mutil_img.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.milavan.wireless.hybridx.framework.util.ContextUtil;

/**
 * The camera screen's settings, kept in preferences: light sensor, picture level (1 low .. 3 high),
 * flash mode and state, and the last camera used (-1: none yet).
 */
public class SettingManager {

    private static final String PREFS = "imgservice_camera_setting";
    private static final SettingManager INSTANCE = new SettingManager();

    public static SettingManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        // Needs ContextUtil's context to be available before any setting is read or written.
        return ContextUtil.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isLightSensor() {
        return prefs().getBoolean("lightSensor", false);
    }

    public void setLightSensor(boolean lightSensor) {
        prefs().edit().putBoolean("lightSensor", lightSensor).apply();
    }

    public int getPicLevel() {
        // Without a stored value the level is 2, the middle one.
        return prefs().getInt("picLevel", 2);
    }

    public void setPicLevel(int picLevel) {
        prefs().edit().putInt("picLevel", picLevel).apply();
    }

    public int getFlashMode() {
        return prefs().getInt("flashMode", 0);
    }

    public void setFlashMode(int flashMode) {
        prefs().edit().putInt("flashMode", flashMode).apply();
    }

    public boolean isFlashOpen() {
        return prefs().getBoolean("flashOpen", false);
    }

    public void setFlashOpen(boolean flashOpen) {
        prefs().edit().putBoolean("flashOpen", flashOpen).apply();
    }

    public int getCameraPosition() {
        // -1 means no camera has been stored yet.
        return prefs().getInt("cameraPosition", -1);
    }

    public void setCameraPosition(int cameraPosition) {
        prefs().edit().putInt("cameraPosition", cameraPosition).apply();
    }
}
