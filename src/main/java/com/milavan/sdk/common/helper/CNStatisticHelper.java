package com.milavan.sdk.common.helper;

import android.app.Activity;

import com.milavan.hunter.sdk.HunterTrack;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The courier SDK's tracking calls: a page's actions (customHit) and numbered events
 * (customEvent), sent through the app's HunterTrack. Pages may give themselves a tracking name.
 */
public class CNStatisticHelper {

    private static final Map<Object, String> PAGE_NAMES = new WeakHashMap<>();

    public static void customHit(String pageName) {
        customHit(pageName, null, null);
    }

    public static void customHit(String pageName, String action) {
        customHit(pageName, action, null);
    }

    public static void customHit(String pageName, String action, Map<String, ?> params) {
        if (pageName == null) {
            return;
        }
        HunterTrack.getInstance().hit(pageName, action, params);
    }

    private static final Map<String, Long> LAST_HITS = new HashMap<>();

    /**
     * Hits at most once within the interval (ms) for the same page, action and parameters; later
     * calls inside the window are dropped.
     */
    public static void customHit(String pageName, String action, Map<String, ?> params, long interval) {
        if (pageName == null) {
            return;
        }
        String key = pageName + "|" + action + "|" + params;
        long now = System.currentTimeMillis();
        synchronized (LAST_HITS) {
            Long last = LAST_HITS.get(key);
            if (last != null && now - last < interval) {
                return;
            }
            LAST_HITS.put(key, now);
        }
        customHit(pageName, action, params);
    }

    public static void customEvent(String eventId, Map<String, ?> params) {
        if (eventId == null) {
            return;
        }
        Map<String, Object> props = new HashMap<>();
        if (params != null) {
            props.putAll(params);
        }
        HunterTrack.getInstance().hit("event_" + eventId, eventId, props);
    }

    /** Names the page (an activity or fragment) for later hits. */
    public static void updatePageName(Object page, String pageName) {
        if (page == null) {
            return;
        }
        synchronized (PAGE_NAMES) {
            PAGE_NAMES.put(page, pageName);
        }
    }

    public static String getPageName(Object page) {
        synchronized (PAGE_NAMES) {
            return page == null ? null : PAGE_NAMES.get(page);
        }
    }

    public static String getPageName(Activity activity) {
        return getPageName((Object) activity);
    }

    /** Names of control hits. */
    public static class UTControlHitBuilder {

        /** The full name of a control on a page: the page name and the control name joined by "_". */
        public static String getFullControlName(String pageName, String controlName) {
            return pageName + "_" + controlName;
        }
    }
}
