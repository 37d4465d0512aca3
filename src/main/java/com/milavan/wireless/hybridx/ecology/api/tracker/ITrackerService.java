/*
 * Contract for the host's tracking provider, which HxTrackerSdk looks up and calls with the
 * arguments it receives. The hit family takes free-form Map<String, Object> properties, while the
 * page, click and event calls take string-only maps. Several hit methods come in pairs, with and
 * without a name.
 */
package com.milavan.wireless.hybridx.ecology.api.tracker;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

/**
 * Tracking (hit points, page appear/disappear, clicks) provided by the host app.
 */
public interface ITrackerService extends IProvider {

    /**
     * name may be null when the call comes through HxTrackerApi, which treats it as optional.
     */
    void hit(String key, String name, Map<String, Object> properties);

    void hitS(String key, String name, Map<String, Object> properties);

    /**
     * HxTrackerApi reaches this overload and the two-argument hitEnd, so implementations receive
     * null properties whenever the page sends none.
     */
    void hitStart(String key, Map<String, Object> properties);

    void hitStart(String key, String name, Map<String, Object> properties);

    void hitThen(String key, String name, Map<String, Object> properties);

    void hitEnd(String key, Map<String, Object> properties);

    void hitEnd(String key, String name, Map<String, Object> properties);

    void hitL(String key, String name, Map<String, Object> properties);

    void hitH(String key, String name, Map<String, Object> properties);

    void hitE(String key, String name, Map<String, Object> properties);

    void hitEndL(String key, Map<String, Object> properties);

    void hitEndL(String key, String name, Map<String, Object> properties);

    void hitEndH(String key, Map<String, Object> properties);

    void hitEndH(String key, String name, Map<String, Object> properties);

    void pageAppear(Activity activity, String pageName, Map<String, String> pageProperties);

    void pageDisAppear(Activity activity, String pageName, Map<String, String> pageProperties);

    void click(String pageName, String pageID, Map<String, String> map);

    void event(String pageName, String controlName, Map<String, String> map);
}
