/*
 * Implements ITrackerService by routing two families of tracking calls to two analytics back ends.
 * The hit-style methods forward key, name and properties unchanged to the HunterTrack singleton.
 * The deprecated page, click and event methods instead build records and send them through the
 * UTAnalytics default tracker. Every tracking method first checks one identifying string and
 * silently returns when it is null or empty, so callers get no signal that an event was dropped.
 * init hands the static hunterAdapter to HunterTrack, so the adapter must be assigned before init
 * runs.
 */
package com.milavan.wireless.trackerservice;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.milavan.hunter.base.HunterAdapter;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.wireless.hybridx.ecology.api.tracker.ITrackerService;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.Map;

public class TrackerService implements ITrackerService {


    /**
     * Static so it can be set before the service instance exists; init reads it once, and a later
     * assignment has no effect until init is called again.
     */
    public static HunterAdapter hunterAdapter;

    @Override
    public void init(Context context) {
        // With no adapter assigned, init does nothing and HunterTrack is left as it was.
        if (hunterAdapter != null) {
            HunterTrack.getInstance().initHunterAdapter(hunterAdapter);
        }
    }

    @Override
    public void hit(String key, String name, Map<String, Object> properties) {
        // TextUtils.isEmpty is true for both null and "", so either key drops the event before
        // HunterTrack is reached; the same guard opens every hit method below.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        HunterTrack.getInstance().hit(key, name, properties);
    }

    @Override
    public void hitS(String key, String name, Map<String, Object> properties) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        HunterTrack.getInstance().hitS(key, name, properties);
    }

    /**
     * The two-argument overloads of hitStart, hitEnd, hitEndL and hitEndH carry no name, while the
     * three-argument ones pass the name through; both forward to the HunterTrack method of the
     * same shape.
     */
    @Override
    public void hitStart(String key, Map<String, Object> properties) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        HunterTrack.getInstance().hitStart(key, properties);
    }

    @Override
    public void hitStart(String key, String name, Map<String, Object> properties) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        HunterTrack.getInstance().hitStart(key, name, properties);
    }

    @Override
    public void hitThen(String key, String name, Map<String, Object> properties) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        HunterTrack.getInstance().hitThen(key, name, properties);
    }

    @Override
    public void hitEnd(String key, Map<String, Object> properties) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        HunterTrack.getInstance().hitEnd(key, properties);
    }

    @Override
    public void hitEnd(String key, String name, Map<String, Object> properties) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        HunterTrack.getInstance().hitEnd(key, name, properties);
    }

    @Override
    public void hitL(String key, String name, Map<String, Object> properties) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        HunterTrack.getInstance().hitL(key, name, properties);
    }

    @Override
    public void hitH(String key, String name, Map<String, Object> properties) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        HunterTrack.getInstance().hitH(key, name, properties);
    }

    @Override
    public void hitE(String key, String name, Map<String, Object> properties) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        HunterTrack.getInstance().hitE(key, name, properties);
    }

    @Override
    public void hitEndL(String key, Map<String, Object> properties) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        HunterTrack.getInstance().hitEndL(key, properties);
    }

    @Override
    public void hitEndL(String key, String name, Map<String, Object> properties) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        HunterTrack.getInstance().hitEndL(key, name, properties);
    }

    @Override
    public void hitEndH(String key, Map<String, Object> properties) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        HunterTrack.getInstance().hitEndH(key, properties);
    }

    @Override
    public void hitEndH(String key, String name, Map<String, Object> properties) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        HunterTrack.getInstance().hitEndH(key, name, properties);
    }


    /**
     * Only a non-empty pageName is reported, though pageName and pageProperties are applied to the
     * given activity rather than to a global page.
     */
    @Override
    @Deprecated
    public void pageAppear(Activity activity, String pageName, Map<String, String> pageProperties) {
        if (!TextUtils.isEmpty(pageName)) {
            // Name and properties are set on the activity before the appear call so that the event
            // sent by pageAppearDonotSkip carries them.
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, pageName);
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity, pageProperties);
            UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(activity);
        }
    }

    @Override
    @Deprecated
    public void pageDisAppear(Activity activity, String pageName, Map<String, String> pageProperties) {
        // Mirrors pageAppear, but ends with pageDisAppear so the closing event is sent under the
        // updated name and properties.
        if (!TextUtils.isEmpty(pageName)) {
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, pageName);
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity, pageProperties);
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);
        }
    }

    @Override
    @Deprecated
    public void click(String pageName, String pageID, Map<String, String> map) {
        // Here the guard is on pageID rather than pageName, so a null pageName still reaches the
        // control hit builder.
        if (!TextUtils.isEmpty(pageID)) {
            UTHitBuilders.UTControlHitBuilder hitBuilder = new UTHitBuilders.UTControlHitBuilder(pageName, pageID);
            hitBuilder.setProperties(map);
            UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
        }
    }

    @Override
    @Deprecated
    public void event(String pageName, String controlName, Map<String, String> map) {
        if (!TextUtils.isEmpty(controlName)) {
            // The map is passed to the builder unchanged.
            Map<String, String> filteredArgs = map;
            UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(controlName);
            // A null pageName becomes "" before setEventPage, while an empty controlName drops the
            // whole event.
            pageName = pageName == null ? "" : pageName;
            builder.setEventPage(pageName);
            builder.setProperties(filteredArgs);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }
    }
}
