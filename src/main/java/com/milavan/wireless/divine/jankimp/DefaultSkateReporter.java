/*
 * Sends each jank data map to HunterTrack as an "app_jank" event, and reports no page business
 * value, since pageBiz returns null.
 */
package com.milavan.wireless.divine.jankimp;

import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.wireless.divine.jank.SkateReporter;

import java.util.Map;

public class DefaultSkateReporter implements SkateReporter.Reporter {

    @Override
    public void report(Map<String, Object> data) {
        HunterTrack.getInstance().hit("app_jank", null, data);
    }

    @Override
    public String pageBiz() {
        return null;
    }
}
